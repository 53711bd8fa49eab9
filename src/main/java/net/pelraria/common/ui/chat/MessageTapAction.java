package net.pelraria.common.ui.chat;

import net.pelraria.common.model.ChatMessage;

import rx.functions.Action1;

/**
 * Calls ChatAdapter.resendFailedMessage with the message and position fixed at creation, so a tap
 * on a failed bubble resends it. The Void result is always null.
 */
final class MessageTapAction implements Action1 {

    private final ChatAdapter owner;
    private final ChatMessage message;
    private final int position;

    private MessageTapAction(ChatAdapter owner, ChatMessage message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    public static Action1 create(ChatAdapter owner, ChatMessage message, int position) {
        return new MessageTapAction(owner, message, position);
    }

    @Override
    public void call(Object o) {
        owner.resendFailedMessage(message, position, (Void) o);
    }
}
