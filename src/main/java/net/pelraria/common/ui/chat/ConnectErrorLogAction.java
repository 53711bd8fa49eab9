package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to ChatAdapter.logSendError.
 */
final class ConnectErrorLogAction implements Action1 {

    private static final ConnectErrorLogAction INSTANCE = new ConnectErrorLogAction();

    private ConnectErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.logSendError((Throwable) o);
    }
}
