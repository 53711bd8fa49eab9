/*
 * Shared, stateless error callback for FriendDao.deleteFriends. It casts what it receives to
 * Throwable and reports it through FriendDao.logDeleteFriendsError.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class LogFriendErrorAction implements Action1 {

    private static final LogFriendErrorAction instance = new LogFriendErrorAction();

    private LogFriendErrorAction() {

    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        FriendDao.logDeleteFriendsError((Throwable) o);
    }
}
