/*
 * Carries a page of users: a total count, pagination info and the member list, each stored as
 * given.
 */
package net.fennora.talkie.im.bean;

import java.util.List;

public class UserListPayload {

	private int total;
	// 分页信息
	private Pagination pagination;
	// user list
	private List<IUser> members;

	public void setTotal(int struct) {
		this.total = struct;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public List<IUser> getMembers() {
		return members;
	}

	public void setMembers(List<IUser> members) {
		this.members = members;
	}

}
