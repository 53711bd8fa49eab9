package net.pelraria.common.model;

/**
 * Reports a message from a sender with neither a room nor a friend entry.
 */
public class ReportMacro {

    public String content;
    public boolean isImage;
    public String userId;

    public ReportMacro(String content, boolean isImage, String userId) {
        this.content = content;
        this.isImage = isImage;
        this.userId = userId;
    }
}
