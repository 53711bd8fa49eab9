/*
 * Stateless Rx error callback using one shared instance; each error is cast to Throwable and
 * handed to LoadingFragment.reportTimerError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class WaitTimerErrorLogger implements Action1 {

    private static final WaitTimerErrorLogger INSTANCE = new WaitTimerErrorLogger();

    private WaitTimerErrorLogger() { }

    @Override public void call(Object error) {
        LoadingFragment.reportTimerError((Throwable) error);
    }

    /**
     * Every call returns that same instance, created at class load.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
