package net.pelraria.common.chat;

import rx.b.b_2;

/**
 * Stateless, so one shared instance serves every save. The argument must be a Throwable.
 */
final class LogSaveErrorAction implements b_2 {

    private static final LogSaveErrorAction instance = new LogSaveErrorAction();

    private LogSaveErrorAction() {
        // No instances.
    }

    public static b_2 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ChatMessageDao.logUpdateByKeyError((Throwable) o);
    }
}
