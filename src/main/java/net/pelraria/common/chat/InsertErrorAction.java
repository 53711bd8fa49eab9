/*
 * Single shared error handler for insert. It passes each failure to BaseDao.logInsertError, which
 * reports it as a DAOException.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class InsertErrorAction implements Action1 {

    private static final InsertErrorAction INSTANCE = new InsertErrorAction();

    private InsertErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseDao.logInsertError((Throwable) o);
    }
}
