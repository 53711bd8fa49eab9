/*
 * Shared, stateless error callback for saveMessage. It casts what it receives to Throwable and
 * reports it through ChatMessageDao.logSaveError.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class LogSaveErrorAction implements Action1 {

    private static final LogSaveErrorAction instance = new LogSaveErrorAction();

    private LogSaveErrorAction() {
        // No instances.
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ChatMessageDao.logSaveError((Throwable) o);
    }
}
