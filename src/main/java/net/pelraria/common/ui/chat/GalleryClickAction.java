/*
 * Rx callback holding the BaseChatActivity given to create; every emitted item is cast to Void and
 * handed to its onGalleryClick.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class GalleryClickAction implements Action1 {
    private final BaseChatActivity owner;

    private GalleryClickAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    /**
     * Each call builds a new instance for that activity.
     */
    public static Action1 create(BaseChatActivity owner) {
        return new GalleryClickAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onGalleryClick((Void) o);
    }
}
