package net.pelraria.common.cache;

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

    public void clear() {
        key = null;
    }
}
