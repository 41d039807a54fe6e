/*
 * Collects a page of users together with a total and pagination info; the user list starts empty
 * rather than null and grows only by appending.
 */
package net.fennora.talkie.im.bean;

import java.util.ArrayList;
import java.util.List;

public class UserListResult {

    private int total;
    // 分页信息
    private Pagination pagination;
    // user list
    private List<IUser> users = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int struct) {
        this.total = struct;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void addUser(long userId, IUser user) {
        users.add(user);
    }

    /**
     * Returns the internal list itself, so callers see later additions and their own changes
     * affect this result.
     */
    public List<IUser> getUsers() {
        return users;
    }

}
