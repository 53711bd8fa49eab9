/*
 * Base for DAOs over the chat SQLite database. Each write method returns at once. It emits the
 * item "1" on the Rx computation scheduler to an action object, which calls the matching do method
 * back on this DAO, while a shared error action wraps any failure in DAOException for Crashlytics.
 * Callers therefore get no result or exception from a write. Update and delete match rows on the
 * subclass's getKeyColumn(). Reads go through executeAsync, which wraps a Callable in an
 * Observable.
 */
package net.pelraria.common.chat;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.Crashlytics;

import java.util.concurrent.Callable;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.exception.DAOException;

import rx.Observable;

public abstract class BaseDao {

    /**
     * Taken from ChatDatabaseHelper with the application context when the DAO is constructed.
     */
    private ChatDatabaseHelper dbHelper;
    /**
     * Holds the handle from the latest open call and is replaced on each call.
     */
    private SQLiteDatabase database;

    {
        dbHelper = ChatDatabaseHelper.getInstance(BaseApplication.getInstance());
    }

    // Column matched in the where clauses of update and delete
    public abstract String getKeyColumn();

    /**
     * synchronized on this DAO, so open calls on the same DAO run one at a time.
     */
    public synchronized SQLiteDatabase openWritableDatabase() {
        database = dbHelper.getWritableDatabase();

        return database;
    }

    /**
     * Same steps as openWritableDatabase; every do method in this class opens the database through
     * it.
     */
    public synchronized SQLiteDatabase openWritableDatabaseLocked() {
        database = dbHelper.getWritableDatabase();

        return database;
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        database = dbHelper.getReadableDatabase();

        return database;
    }

    public void insert(final String table, ContentValues values) {

        // Null values return before anything is scheduled, so no error is logged for them.
        if (values == null) {
            return;
        }

        // "1" only triggers the action. It reaches the do method as signal, which is not read
        // there. observeOn moves the action onto a computation thread. An exception thrown in the
        // action is routed by the subscriber to the error action.
        Observable.just("1")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(
                        InsertAction.create(this, table, values),
                        InsertErrorAction.getInstance());
    }

    void doInsert(String table, ContentValues values, String signal) {
        // SQLiteDatabase.insert returns -1 on failure rather than throwing, and that row id is
        // discarded here, so a failed insert leaves no log.
        openWritableDatabaseLocked().insert(table, null, values);
    }

    static void logInsertError(Throwable throwable) {
        // Wrapped in DAOException so that DAO failures are grouped together in crash reports.
        Crashlytics.logException(new DAOException(throwable));
    }

    /**
     * The key is compared against getKeyColumn(); rows that do not match are left unchanged.
     */
    public void updateByKey(String table, ContentValues values, String key) {

        if (values == null) {
            return;
        }

        Observable.just("1")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(
                        UpdateByKeyAction.create(this, table, values, key),
                        UpdateByKeyErrorAction.getInstance());
    }

    void doUpdateByKey(String table, ContentValues values, String key, String signal) {
        // For example, getKeyColumn() "room_id" gives "room_id=?". The key is bound as the
        // argument, not joined into the SQL.
        String where = getKeyColumn() + "=?";
        // The number of updated rows is ignored, so a key that matches no row passes silently.
        openWritableDatabaseLocked().update(table, values, where, new String[] {key});
    }

    static void logUpdateByKeyError(Throwable throwable) {
        Crashlytics.logException(new DAOException(throwable));
    }

    public void updateById(String table, ContentValues values, long id) {

        if (values == null) {
            return;
        }

        Observable.just("1")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(
                        UpdateByIdAction.create(this, table, values, id),
                        UpdateByIdErrorAction.getInstance());
    }

    void doUpdateById(String table, ContentValues values, long id, String signal) {
        // Uses the same key column as updateByKey; the id is bound as text, so 42 becomes "42".
        String where = getKeyColumn() + "=?";
        openWritableDatabaseLocked().update(table, values, where, new String[] {String.valueOf(id)});
    }

    static void logUpdateByIdError(Throwable throwable) {
        Crashlytics.logException(new DAOException(throwable));
    }

    public void deleteById(String table, long id) {
        // Unlike insert and update, there is no early return; the delete is always scheduled.
        Observable.just("1")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(
                        DeleteByIdAction.create(this, table, id),
                        DeleteByIdErrorAction.getInstance());
    }

    void doDeleteById(String table, long id, String signal) {
        String where = getKeyColumn() + "=?";
        // Deletes every row whose key column equals the id, and nothing when no row matches.
        openWritableDatabaseLocked().delete(table, where, new String[] {String.valueOf(id)});
    }

    static void logDeleteByIdError(Throwable throwable) {
        Crashlytics.logException(new DAOException(throwable));
    }

    public void deleteByKey(String table, String key) {
        Observable.just("1")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(
                        DeleteByKeyAction.create(this, table, key),
                        DeleteByKeyErrorAction.getInstance());
    }

    void doDeleteByKey(String table, String key, String signal) {
        String where = getKeyColumn() + "=?";
        // SQLite rejects a null bind argument, so a null key throws here and the error action logs
        // it.
        openWritableDatabaseLocked().delete(table, where, new String[] {key});
    }

    static void logDeleteByKeyError(Throwable throwable) {
        Crashlytics.logException(new DAOException(throwable));
    }

    /**
     * Each subscription runs the callable again through CallableAction and emits its result with
     * onNext, then completes; an exception of the callable ends the stream with onError.
     */
    public <T> Observable<T> executeAsync(final Callable<T> callable) {
         // No scheduler is applied, so the callable runs on whichever thread subscribes unless the
         // caller adds subscribeOn.
         return Observable.create(
                 CallableAction.create(callable)
         );
    }

    static void runCallable(Callable callable, rx.Subscriber subscriber) {
        // onNext is inside the try, so an exception thrown by the subscriber's own onNext also
        // ends in onError; onCompleted follows only a normal onNext.
        try {
            subscriber.onNext(callable.call());
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

}
