/*
 * Rx callback tied to one BaseChatActivity; each emitted item, cast to Void, is forwarded to its
 * onHideBannerClick.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class HideBannerClickAction implements Action1 {
    private final BaseChatActivity owner;

    private HideBannerClickAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    /**
     * Each call returns a new instance bound to the activity passed in.
     */
    public static Action1 create(BaseChatActivity owner) {
        return new HideBannerClickAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onHideBannerClick((Void) o);
    }
}
