/*
 * Error callback for the gallery click stream. It casts each emission to Throwable before calling
 * BaseChatActivity.logGalleryError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * One shared instance; every error is passed to logGalleryError.
 */
final class GalleryErrorLogAction implements Action1 {
    private static final GalleryErrorLogAction INSTANCE = new GalleryErrorLogAction();

    /**
     * Private, so INSTANCE is the only object.
     */
    private GalleryErrorLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logGalleryError((Throwable) o);
    }
}
