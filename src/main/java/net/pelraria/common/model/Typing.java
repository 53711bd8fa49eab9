package net.pelraria.common.model;

/**
 * Request body of a typing notice. partnerUserId is 0 when the partner's id is unknown.
 */
public class Typing {

    public String partnerToken;
    public long partnerUserId;
    public int typingType;
    public int versionCode;

    public Typing(String partnerToken, long partnerUserId, int typingType, int versionCode) {
        this.partnerToken = partnerToken;
        this.partnerUserId = partnerUserId;
        this.typingType = typingType;
        this.versionCode = versionCode;
    }
}
