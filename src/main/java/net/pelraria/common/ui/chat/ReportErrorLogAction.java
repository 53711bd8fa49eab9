package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logRoomError.
 */
final class ReportErrorLogAction implements Action1 {

    private static final ReportErrorLogAction INSTANCE = new ReportErrorLogAction();

    private ReportErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logRoomError((Throwable) o);
    }
}
