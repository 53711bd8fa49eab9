package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error of the voice click to ChatAdapter.logVoiceError.
 */
final class VoicePlayErrorLogAction implements Action1 {

    private static final VoicePlayErrorLogAction INSTANCE = new VoicePlayErrorLogAction();

    private VoicePlayErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.logVoiceError((Throwable) o);
    }
}
