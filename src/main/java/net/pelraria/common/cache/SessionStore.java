package net.pelraria.common.cache;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.chat.ChatMessageDao;

/**
 * Holds the session key from getSecureKey() in memory only. It is fetched again on every resume,
 * and SecureUtils encrypts the app signature with it.
 */
public class SessionStore {

    private static SessionStore instance;

    public String key;

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }

        return instance;
    }

    /**
     * Called on sign-out: the key and everything the account left on the device go (the stored
     * user and settings, the rooms, their messages and the friends), so the splash screen asks
     * for a new join.
     */
    public void clear() {
        key = null;
        AppPreferences.getInstance().clear();
        ChatMessageDao.getInstance().clearMessages();
        ChatRoomCache.getInstance().clear();
        FriendCache.getInstance().clear();
    }
}
