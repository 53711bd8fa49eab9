/*
 * Adapts an untyped RxJava Action1 so that each emitted object is cast to MessageChangeEvent and
 * handed to the owner's onChatMessage; any other type throws ClassCastException.
 */
package net.pelraria.common.ui.chat;

import net.pelraria.common.event.MessageChangeEvent;

import rx.functions.Action1;

final class ChatMessageAction implements Action1 {

    private final BaseChatActivity owner;

    private ChatMessageAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new ChatMessageAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onChatMessage((MessageChangeEvent) o);
    }
}
