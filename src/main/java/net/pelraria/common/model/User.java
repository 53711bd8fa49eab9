package net.pelraria.common.model;

/**
 * The signed-in user or a search result. Also stored whole in the preferences as JSON.
 */
public class User {

    public String userId;
    public String nickName;
    public String profileUrl;
    public String locale;

    /**
     * May be null when the server sends no gender.
     */
    public Gender gender;
    public int point;
    public int blockCount;
    public boolean blocked;
    public int chatListMaxCount;
    public int friendsListMaxCount;
    public boolean exposure;

    /**
     * Epoch milliseconds of the last access; the search list pages by it.
     */
    public long lastAccessAt;
}
