package net.pelraria.common.chat;

import rx.b.b_2;

/**
 * Holds the table and id given to create; each item is cast to String and forwarded to
 * doDeleteById.
 */
final class DeleteByIdAction implements b_2 {

    private final BaseDao dao;
    private final String  table;
    private final long    id;

    private DeleteByIdAction(BaseDao dao, String table, long id) {
        this.dao = dao;
        this.table = table;
        this.id = id;
    }

    public static b_2 create(BaseDao dao, String table, long id) {
        return new DeleteByIdAction(dao, table, id);
    }

    @Override
    public void call(Object o) {
        dao.doDeleteById(table, id, (String) o);
    }
}
