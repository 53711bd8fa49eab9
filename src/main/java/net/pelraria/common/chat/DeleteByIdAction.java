/*
 * Action scheduled by BaseDao.deleteById. It keeps the DAO, the table and the id, and when the
 * trigger item arrives on the computation thread it calls doDeleteById with them.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class DeleteByIdAction implements Action1 {

    private final BaseDao dao;
    private final String  table;
    private final long    id;

    private DeleteByIdAction(BaseDao dao, String table, long id) {
        this.dao = dao;
        this.table = table;
        this.id = id;
    }

    public static Action1 create(BaseDao dao, String table, long id) {
        return new DeleteByIdAction(dao, table, id);
    }

    @Override
    public void call(Object o) {
        // The item must be a String, or the cast throws and the error reaches
        // DeleteByIdErrorAction.
        dao.doDeleteById(table, id, (String) o);
    }
}
