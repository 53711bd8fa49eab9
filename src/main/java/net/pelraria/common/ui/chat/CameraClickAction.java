/*
 * Wraps BaseChatActivity in an Action1 that passes each emitted item to onCameraClick.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

final class CameraClickAction implements Action1 {
    private final BaseChatActivity owner;

    private CameraClickAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new CameraClickAction(owner);
    }

    @Override
    public void call(Object o) {
        // Any item other than null fails the cast to Void and throws.
        owner.onCameraClick((Void) o);
    }
}
