package net.pelraria.common.model;

/**
 * The last first message sent and how many times in a row it was sent. Kept in the preferences.
 */
public class SaveFirstMessage {

    public String message;
    public int count;

    public SaveFirstMessage(String message, int count) {
        this.message = message;
        this.count = count;
    }
}
