package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error of the voice click to ChatAdapter.logImageError.
 */
final class VoiceErrorLogAction implements Action1 {

    private static final VoiceErrorLogAction INSTANCE = new VoiceErrorLogAction();

    private VoiceErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.logImageError((Throwable) o);
    }
}
