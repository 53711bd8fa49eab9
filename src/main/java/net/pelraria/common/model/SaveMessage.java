package net.pelraria.common.model;

/**
 * The first two texts sent to a partner.
 */
public class SaveMessage {

    public String partnerToken;
    public String firstMessage;
    public String secondMessage;

    public SaveMessage(String partnerToken, String firstMessage, String secondMessage) {
        this.partnerToken = partnerToken;
        this.firstMessage = firstMessage;
        this.secondMessage = secondMessage;
    }
}
