package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * One shared instance; every error is passed to logGalleryError.
 */
final class ThrowableNotifier implements Action1 {
    private static final ThrowableNotifier INSTANCE = new ThrowableNotifier();

    private ThrowableNotifier() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p1) {
        BaseChatActivity.logGalleryError((Throwable) p1);
    }
}
