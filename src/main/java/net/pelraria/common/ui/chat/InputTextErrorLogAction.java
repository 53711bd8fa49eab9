package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance sends every error to logInputTextError.
 */
final class InputTextErrorLogAction implements Action1 {
    private static final InputTextErrorLogAction INSTANCE = new InputTextErrorLogAction();

    private InputTextErrorLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logInputTextError((Throwable) o);
    }
}
