/*
 * Single shared error handler for updateByKey. It passes each failure to
 * BaseDao.logUpdateByKeyError, which reports it to Crashlytics as a DAOException.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class UpdateByKeyErrorAction implements Action1 {

    private static final UpdateByKeyErrorAction INSTANCE = new UpdateByKeyErrorAction();

    private UpdateByKeyErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseDao.logUpdateByKeyError((Throwable) o);
    }
}
