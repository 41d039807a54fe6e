/*
 * Friendship states, each paired with the lowercase string returned by getServerValue.
 */
package net.fennora.talkie.im.enums;

public enum FriendStatus {
    NONE("none"),
    FRIEND("friend"),
    REQUESTING("requesting"),
    PENDING("pending");

    private String serverValue;

    FriendStatus(final String serverFiled) {
        this.serverValue = serverFiled;
    }

    public String getServerValue() {
        return serverValue;
    }
}
