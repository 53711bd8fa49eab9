/*
 * Routes each error from a video-play subscription to the static ChatAdapter.logVideoError, not to
 * the activity.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to ChatAdapter.logVideoError.
 */
final class VideoPlayErrorLogAction implements Action1 {

    private static final VideoPlayErrorLogAction INSTANCE = new VideoPlayErrorLogAction();

    private VideoPlayErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    /**
     * Cast from Object, so a non-Throwable argument throws ClassCastException.
     */
    @Override
    public void call(Object o) {
        ChatAdapter.logVideoError((Throwable) o);
    }
}
