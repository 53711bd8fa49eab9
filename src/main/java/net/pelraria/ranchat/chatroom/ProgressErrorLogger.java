/*
 * Stateless Rx error callback sharing one instance; each error is cast to Throwable and handed to
 * VoicePlayerDialogFragment.logProgressError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class ProgressErrorLogger implements Action1 {

    private static final ProgressErrorLogger INSTANCE = new ProgressErrorLogger();

    private ProgressErrorLogger() { }

    @Override public void call(Object error) {
        VoicePlayerDialogFragment.logProgressError((Throwable) error);
    }

    /**
     * Every call returns the same instance, created at class load.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
