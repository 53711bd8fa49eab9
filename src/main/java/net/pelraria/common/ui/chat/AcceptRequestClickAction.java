/*
 * Adapts onAcceptRequestClick of BaseChatActivity to an RxJava Action1, so a click stream can call
 * it.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class AcceptRequestClickAction implements Action1 {
    private final BaseChatActivity owner;

    private AcceptRequestClickAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new AcceptRequestClickAction(owner);
    }

    @Override
    public void call(Object o) {
        // The cast to Void accepts only null, so any non-null emission throws ClassCastException.
        owner.onAcceptRequestClick((Void) o);
    }
}
