/*
 * Single shared error handler for deleteById. It hands each failure to BaseDao.logDeleteByIdError,
 * which reports it as a DAOException.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class DeleteByIdErrorAction implements Action1 {

    private static final DeleteByIdErrorAction INSTANCE = new DeleteByIdErrorAction();

    private DeleteByIdErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseDao.logDeleteByIdError((Throwable) o);
    }
}
