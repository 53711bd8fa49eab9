/*
 * Shared, stateless error handler for the friend load: it casts the Rx error to Throwable and
 * passes it to FriendCache.logError.
 */
package net.pelraria.common.cache;

final class FriendErrorAction implements rx.functions.Action1 {
    private static final FriendErrorAction instance = new FriendErrorAction();

    private FriendErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(final Object arg) {
        FriendCache.logError((Throwable) arg);
    }
}
