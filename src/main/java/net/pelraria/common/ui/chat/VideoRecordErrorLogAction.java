/*
 * Routes each error from a video-record subscription to the static BaseChatActivity.logVideoError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance sends errors to logVideoError.
 */
final class VideoRecordErrorLogAction implements Action1 {
    /**
     * Created when the class loads, so getInstance returns this same non-null object on every
     * call.
     */
    private static final VideoRecordErrorLogAction INSTANCE = new VideoRecordErrorLogAction();

    private VideoRecordErrorLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logVideoError((Throwable) o);
    }
}
