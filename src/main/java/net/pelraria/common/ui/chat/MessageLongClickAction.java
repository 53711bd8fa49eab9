package net.pelraria.common.ui.chat;

import net.pelraria.common.model.ChatMessage;

import rx.functions.Action1;

/**
 * Passes the message fixed at creation to ChatAdapter.onMessageLongClick. The Void result can only be
 * null.
 */
final class MessageLongClickAction implements Action1 {

    private final ChatAdapter owner;
    private final ChatMessage message;

    private MessageLongClickAction(ChatAdapter owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    public static Action1 create(ChatAdapter owner, ChatMessage message) {
        return new MessageLongClickAction(owner, message);
    }

    @Override
    public void call(Object o) {
        owner.onMessageLongClick(message, (Void) o);
    }
}
