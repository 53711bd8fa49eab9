package net.pelraria.common.chat;

import rx.b.b_2;

/**
 * Stateless shared instance. The argument must be a Throwable.
 */
final class LogDeleteErrorAction implements b_2 {

    private static final LogDeleteErrorAction instance = new LogDeleteErrorAction();

    private LogDeleteErrorAction() {
        // No instances.
    }

    public static b_2 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ChatMessageDao.logUpdateByIdError((Throwable) o);
    }
}
