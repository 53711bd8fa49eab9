package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance is reused. It hands errors to ChatAdapter.logMessageTapError.
 */
final class MessageTapErrorLogAction implements Action1 {

    private static final MessageTapErrorLogAction INSTANCE = new MessageTapErrorLogAction();

    private MessageTapErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.logMessageTapError((Throwable) o);
    }
}
