package net.pelraria.common.event;

/**
 * Holds one immutable text value; a null value is not rejected.
 */
public class TextEvent {
    public final String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
