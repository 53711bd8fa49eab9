package net.pelraria.common.chat;

import rx.b.b_2;

/**
 * Stateless shared instance that wraps the Throwable argument in FriendDAOException for
 * Crashlytics.
 */
final class LogFriendErrorAction implements b_2 {

    private static final LogFriendErrorAction instance = new LogFriendErrorAction();

    private LogFriendErrorAction() {

    }

    public static b_2 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        FriendDao.logDeleteByIdError((Throwable) o);
    }
}
