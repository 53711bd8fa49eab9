/*
 * Stateless Rx error callback with a single shared instance; each error, cast to Throwable, is
 * passed to LoadingFragment.reportStopWaitingError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class StopWaitingErrorLogger implements Action1 {

    private static final StopWaitingErrorLogger INSTANCE = new StopWaitingErrorLogger();

    private StopWaitingErrorLogger() { }

    @Override public void call(Object error) {
        LoadingFragment.reportStopWaitingError((Throwable) error);
    }

    /**
     * Always returns the instance built when the class loads.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
