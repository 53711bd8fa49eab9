/*
 * Single shared error handler for updateById. It sends each failure to BaseDao.logUpdateByIdError,
 * which wraps it in DAOException for Crashlytics.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class UpdateByIdErrorAction implements Action1 {

    private static final UpdateByIdErrorAction INSTANCE = new UpdateByIdErrorAction();

    private UpdateByIdErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseDao.logUpdateByIdError((Throwable) o);
    }
}
