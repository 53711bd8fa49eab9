/*
 * Action scheduled by BaseDao.updateByKey. It stores the DAO, table, new values and key, and when
 * the trigger item arrives it passes them to doUpdateByKey on the computation thread.
 */
package net.pelraria.common.chat;

import android.content.ContentValues;

import rx.functions.Action1;

final class UpdateByKeyAction implements Action1 {

    private final BaseDao       dao;
    private final String        table;
    /**
     * Kept as passed in, so edits to it before the action runs change what gets written.
     */
    private final ContentValues values;
    /**
     * Bound as the single argument for the where clause on getKeyColumn(); a null key makes the
     * update fail.
     */
    private final String        key;

    private UpdateByKeyAction(BaseDao dao, String table, ContentValues values, String key) {
        this.dao = dao;
        this.table = table;
        this.values = values;
        this.key = key;
    }

    public static Action1 create(BaseDao dao, String table, ContentValues values, String key) {
        return new UpdateByKeyAction(dao, table, values, key);
    }

    @Override
    public void call(Object o) {
        dao.doUpdateByKey(table, values, key, (String) o);
    }
}
