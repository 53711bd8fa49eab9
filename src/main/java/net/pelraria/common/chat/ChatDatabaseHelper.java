/*
 * Creates and opens the local SQLite database for chat. It holds three tables: message history,
 * chat rooms and friends. Each table has an autoincrement _id, a JSON text column with the
 * serialized model, and columns copied from the model for filtering and sorting. getInstance hands
 * out one shared helper built on the application context. Both onCreate and onUpgrade build the
 * schema through createTables.
 */
package net.pelraria.common.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDatabaseHelper extends SQLiteOpenHelper {

    /**
     * When this number is raised, the framework calls onUpgrade on an existing database the next
     * time it is opened.
     */
    private static final int VERSION = 1;
    private static final String NAME = "chat.db";

    private static ChatDatabaseHelper instance;

    public ChatDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * Synchronized on the class, so two threads cannot both see a null instance and build two
     * helpers. The application context is kept so the cached helper does not hold a shorter-lived
     * context.
     */
    public static synchronized ChatDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDatabaseHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The framework calls this once, when the database file does not exist yet.
        createTables(db);
    }

    /**
     * None of the tables declares a foreign key, so the order of creation does not matter to
     * SQLite.
     */
    private void createTables(SQLiteDatabase db) {
        createChatHistoryTable(db);
        createChatRoomsTable(db);
        createChatFriendsTable(db);
    }

    private void createChatHistoryTable(SQLiteDatabase db) {
        // chat_room_id ties a message to a chat_rooms _id. ChatMessageDao writes created_at in
        // epoch milliseconds and is_end as 1 or 0.
        db.execSQL(new StringBuffer()
                           .append("CREATE TABLE ").append("chat_history").append(" (")
                           .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                           .append("chat_room_id").append(" INTEGER, ")
                           .append("friend_id").append(" TEXT, ")
                           .append("created_at").append(" INTEGER, ")
                           .append("is_end").append(" INTEGER, ")
                           .append("json").append(" TEXT)")
                           .toString());
    }

    private void createChatRoomsTable(SQLiteDatabase db) {
        // Inserts that omit has_last_message or is_alarm_enabled get 0 and 1. ChatRoomDao's
        // createValues never sets is_alarm_enabled, so rows it writes keep 1.
        db.execSQL(new StringBuffer()
                           .append("CREATE TABLE ").append("chat_rooms").append(" (")
                           .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                           .append("friend_id").append(" TEXT, ")
                           .append("friend_token").append(" TEXT, ")
                           .append("last_updated_at").append(" INTEGER, ")
                           .append("last_created_at").append(" INTEGER, ")
                           .append("last_message").append(" TEXT, ")
                           .append("has_last_message").append(" INTEGER DEFAULT 0, ")
                           .append("is_alarm_enabled").append(" INTEGER DEFAULT 1, ")
                           .append("color").append(" INTEGER, ")
                           .append("image").append(" TEXT, ")
                           .append("chat_json").append(" TEXT)")
                           .toString());
    }

    private void createChatFriendsTable(SQLiteDatabase db) {
        // block defaults to 0. Nothing in the schema makes friend_id unique, although FriendDao
        // uses it as its key.
        db.execSQL(new StringBuffer()
                           .append("CREATE TABLE ").append("chat_friends").append(" (")
                           .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                           .append("friend_id").append(" TEXT, ")
                           .append("friend_token").append(" TEXT, ")
                           .append("name").append(" TEXT, ")
                           .append("color").append(" INTEGER, ")
                           .append("image").append(" TEXT, ")
                           .append("hash").append(" TEXT,")
                           .append("block").append(" INTEGER DEFAULT 0,")
                           .append("friend_json").append(" TEXT) ")
                           .toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are created inside one transaction. Unless createTables returns normally,
        // setTransactionSuccessful is skipped and endTransaction rolls the work back. An
        // IllegalStateException is swallowed, but other exceptions still propagate.
        try {
            db.beginTransaction();
            createTables(db);
            db.setTransactionSuccessful();
        } catch (IllegalStateException ignored) {
        } finally {
            db.endTransaction();
        }
    }
}
