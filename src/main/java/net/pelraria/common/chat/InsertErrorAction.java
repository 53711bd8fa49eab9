package net.pelraria.common.chat;

import rx.b.b_2;

final class InsertErrorAction implements b_2 {

    /**
     * Stateless, so one shared instance serves every DAO; the item must be a Throwable.
     */
    private static final InsertErrorAction INSTANCE = new InsertErrorAction();

    private InsertErrorAction() {}

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseDao.logInsertError((Throwable) o);
    }
}
