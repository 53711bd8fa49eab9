/*
 * Action scheduled by BaseDao.insert. It holds the DAO, the table and the row values, and when the
 * trigger item arrives on the computation thread it calls doInsert with them.
 */
package net.pelraria.common.chat;

import android.content.ContentValues;

import rx.functions.Action1;

final class InsertAction implements Action1 {

    private final BaseDao       dao;
    private final String        table;
    /**
     * The caller's ContentValues object is kept as passed, so changes made to it before the action
     * runs are what gets inserted.
     */
    private final ContentValues values;

    private InsertAction(BaseDao dao, String table, ContentValues values) {
        this.dao = dao;
        this.table = table;
        this.values = values;
    }

    public static Action1 create(BaseDao dao, String table, ContentValues values) {
        return new InsertAction(dao, table, values);
    }

    @Override
    public void call(Object o) {
        dao.doInsert(table, values, (String) o);
    }
}
