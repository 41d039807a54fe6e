/*
 * Maps server role layers to roles: 0 is owner, 11 is administrator, 51 is general member.
 */
package net.fennora.talkie.sdk.constants;

/**
 * User Role
 */
public enum RoomRole {
    OWNER(0),
    ADMINISTRATOR(11),
    GENERAL_MEMBER(51);

    private int value;

    RoomRole(int layer) {
        this.value = layer;
    }

    public int value() {
        return value;
    }

    /**
     * Any layer other than 0 or 11, such as 99, falls back to GENERAL_MEMBER.
     */
    public static RoomRole getRole(int layer) {
        if (layer == OWNER.value) {
            return OWNER;
        }
        if (layer == ADMINISTRATOR.value) {
            return ADMINISTRATOR;
        }
        return GENERAL_MEMBER;
    }
}
