package net.pelraria.common.ui.chat;

import net.pelraria.common.model.ChatMessage;

import rx.functions.Action1;

/**
 * Passes the message fixed at creation to ChatAdapter.notifyTextSent. The Void result can only be
 * null.
 */
final class ChatSendResultAction implements Action1 {

    private final ChatAdapter owner;
    private final ChatMessage message;

    private ChatSendResultAction(ChatAdapter owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    public static Action1 create(ChatAdapter owner, ChatMessage message) {
        return new ChatSendResultAction(owner, message);
    }

    @Override
    public void call(Object o) {
        owner.notifyTextSent(message, (Void) o);
    }
}
