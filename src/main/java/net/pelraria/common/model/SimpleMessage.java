package net.pelraria.common.model;

/**
 * Result of a send, handed from the presenter to the view. position is the list position of a
 * pending media item, and text is only set for text.
 */
public class SimpleMessage {

    public ChatMessageType chatMessageType;
    public int position;
    public String text;

    public SimpleMessage(ChatMessageType chatMessageType, int position, String text) {
        this.chatMessageType = chatMessageType;
        this.position = position;
        this.text = text;
    }

    public enum ChatMessageType {Text, Image, Audio, Video}
}
