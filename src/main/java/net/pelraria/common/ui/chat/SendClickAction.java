/*
 * Rx callback bound to one BaseChatActivity: each emitted item is cast to Void and sent to its
 * onSendClick.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class SendClickAction implements Action1 {
    private final BaseChatActivity owner;

    private SendClickAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    /**
     * Each call returns a new instance for that activity.
     */
    public static Action1 create(BaseChatActivity owner) {
        return new SendClickAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onSendClick((Void) o);
    }
}
