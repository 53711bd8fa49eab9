package net.pelraria.common.chat;

import rx.b.b_2;

final class DeleteByIdErrorAction implements b_2 {

    /**
     * Holds no state, so one shared instance serves every DAO; the item must be a Throwable.
     */
    private static final DeleteByIdErrorAction INSTANCE = new DeleteByIdErrorAction();

    private DeleteByIdErrorAction() {}

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseDao.logDeleteByIdError((Throwable) o);
    }
}
