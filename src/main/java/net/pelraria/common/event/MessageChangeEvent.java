/*
 * Reports that one chat message, identified by its rowId and its room's key, was updated, removed
 * or inserted, and carries the message itself. Only changeType can be reassigned after
 * construction.
 */
package net.pelraria.common.event;

import net.pelraria.common.model.ChatMessage;

public class MessageChangeEvent {

    public final long rowId;
    public final String roomKey;
    public final ChatMessage message;

    public MessageChangeType changeType;

    public MessageChangeEvent(long rowId, String roomKey, ChatMessage message, MessageChangeType changeType) {
        this.rowId = rowId;
        this.roomKey = roomKey;
        this.message = message;
        this.changeType = changeType;
    }

    public enum MessageChangeType {Update, Remove, Insert}
}
