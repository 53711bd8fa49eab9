/*
 * Holds one chat entry: each constructor records the partner's token, the message and optionally
 * the partner's user id, and sets stamp from a fresh SecureUtils.getEncryptedKey() call.
 */
package net.pelraria.common.model;

import net.pelraria.common.util.SecureUtils;

public class Chat {

    public String partnerToken;
    public String partnerUserId;
    public String chatMessage;
    public String stamp;

    /**
     * partnerUserId stays null with this constructor.
     */
    public Chat(String partnerToken, String chatMessage) {
        this.partnerToken = partnerToken;
        this.chatMessage = chatMessage;
        this.stamp = SecureUtils.getEncryptedKey();
    }

    public Chat(String partnerToken, String partnerUserId, String chatMessage) {
        this.partnerToken = partnerToken;
        this.partnerUserId = partnerUserId;
        this.chatMessage = chatMessage;
        this.stamp = SecureUtils.getEncryptedKey();
    }
}
