/*
 * Rx callback holding the BaseChatActivity given to create; each emitted item, cast to Void, goes
 * to its onVideoClick.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class VideoRecordClickAction implements Action1 {
    private final BaseChatActivity owner;

    private VideoRecordClickAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    /**
     * Each call makes a new instance bound to that activity.
     */
    public static Action1 create(BaseChatActivity owner) {
        return new VideoRecordClickAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onVideoClick((Void) o);
    }
}
