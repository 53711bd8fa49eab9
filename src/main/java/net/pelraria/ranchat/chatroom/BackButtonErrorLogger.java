/*
 * Stateless Rx error callback with one shared instance; each error, cast to Throwable, is handed
 * to LoadingFragment.reportBackError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class BackButtonErrorLogger implements Action1 {

    private static final BackButtonErrorLogger INSTANCE = new BackButtonErrorLogger();

    private BackButtonErrorLogger() { }

    @Override public void call(Object error) {
        LoadingFragment.reportBackError((Throwable) error);
    }

    /**
     * Always returns the instance built when the class loads.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
