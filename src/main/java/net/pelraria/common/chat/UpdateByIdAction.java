/*
 * Action scheduled by BaseDao.updateById. It keeps the DAO, table, new values and row id, and when
 * the trigger item arrives it calls doUpdateById with them on the computation thread.
 */
package net.pelraria.common.chat;

import android.content.ContentValues;

import rx.functions.Action1;

final class UpdateByIdAction implements Action1 {

    private final BaseDao       dao;
    private final String        table;
    /**
     * Kept as passed in, so changes to this object before the action runs change what gets
     * written.
     */
    private final ContentValues values;
    /**
     * Converted to text when bound, and matched against getKeyColumn().
     */
    private final long          id;

    private UpdateByIdAction(BaseDao dao, String table, ContentValues values, long id) {
        this.dao = dao;
        this.table = table;
        this.values = values;
        this.id = id;
    }

    public static Action1 create(BaseDao dao, String table, ContentValues values, long id) {
        return new UpdateByIdAction(dao, table, values, id);
    }

    @Override
    public void call(Object o) {
        dao.doUpdateById(table, values, id, (String) o);
    }
}
