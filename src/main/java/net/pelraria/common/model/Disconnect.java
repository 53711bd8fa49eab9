package net.pelraria.common.model;

/**
 * Request body that ends a chat with a partner who is not a friend.
 */
public class Disconnect {

    public long partnerUserId;
    public String deviceId;
    public int versionCode;

    public Disconnect(long partnerUserId, String deviceId, int versionCode) {
        this.partnerUserId = partnerUserId;
        this.deviceId = deviceId;
        this.versionCode = versionCode;
    }
}
