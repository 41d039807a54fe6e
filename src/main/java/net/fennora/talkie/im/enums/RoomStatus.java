/*
 * Room states, each holding a fixed int code from 1 to 4 that getCode returns.
 */
package net.fennora.talkie.im.enums;

/**
 * 房间当前状态
 */
public enum RoomStatus {
    STATUS_CAN_INVITE(1),
    STATUS_SETTING_CLOSE(2),
    STATUS_IN_ROOM(3),
    STATUS_SELF(4);

    private int code;

    RoomStatus(int value) {
        this.code = value;
    }

    public int getCode() {
        return this.code;
    }
}
