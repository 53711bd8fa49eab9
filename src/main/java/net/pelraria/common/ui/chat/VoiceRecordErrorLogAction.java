/*
 * Routes each error from a voice-record subscription to the static BaseChatActivity.logVoiceError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * One shared instance; every error is passed to logVoiceError.
 */
final class VoiceRecordErrorLogAction implements Action1 {
    private static final VoiceRecordErrorLogAction INSTANCE = new VoiceRecordErrorLogAction();

    private VoiceRecordErrorLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    /**
     * Raw Action1 hands over Object, so a non-Throwable argument throws ClassCastException here.
     */
    @Override
    public void call(Object o) {
        BaseChatActivity.logVoiceError((Throwable) o);
    }
}
