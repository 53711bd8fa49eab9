/*
 * Rx callback bound to one BaseChatActivity: each emitted item is cast to Void and passed to its
 * onDismissRequestClick.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class DismissRequestClickAction implements Action1 {
    private final BaseChatActivity owner;

    private DismissRequestClickAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new DismissRequestClickAction(owner);
    }

    @Override
    public void call(Object o) {
        // An item that is not a Void or null fails this cast.
        owner.onDismissRequestClick((Void) o);
    }
}
