/*
 * Shared error callback for deleteMessageAsync. It casts what it receives to Throwable and reports
 * it through ChatMessageDao.logDeleteError; holding no state, one instance serves every
 * subscription.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class LogDeleteErrorAction implements Action1 {

    private static final LogDeleteErrorAction instance = new LogDeleteErrorAction();

    private LogDeleteErrorAction() {
        // No instances.
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ChatMessageDao.logDeleteError((Throwable) o);
    }
}
