/*
 * Action scheduled by BaseDao.deleteByKey. It stores the DAO, table and key, and when the trigger
 * item arrives it passes them to doDeleteByKey on the computation thread.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class DeleteByKeyAction implements Action1 {

    private final BaseDao dao;
    private final String  table;
    /**
     * Matched against the DAO's getKeyColumn(); a null value makes the delete fail.
     */
    private final String  key;

    private DeleteByKeyAction(BaseDao dao, String table, String key) {
        this.dao = dao;
        this.table = table;
        this.key = key;
    }

    public static Action1 create(BaseDao dao, String table, String key) {
        return new DeleteByKeyAction(dao, table, key);
    }

    @Override
    public void call(Object o) {
        // The item must be a String.
        dao.doDeleteByKey(table, key, (String) o);
    }
}
