/*
 * Stateless Rx error callback with one shared instance; each error, cast to Throwable, goes to
 * VoicePlayerDialogFragment.logClickError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class PlayClickErrorLogger implements Action1 {

    private static final PlayClickErrorLogger INSTANCE = new PlayClickErrorLogger();

    private PlayClickErrorLogger() { }

    @Override public void call(Object error) {
        VoicePlayerDialogFragment.logClickError((Throwable) error);
    }

    /**
     * Always returns the instance built when the class loads.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
