package net.pelraria.common.model;

/**
 * One post of the open chat board. createdAt is epoch milliseconds, not a Date.
 */
public class OpenChat {

    public long openChatId;
    public String userId;
    public String nickName;
    public String title;
    public String country;
    public long createdAt;
    public int profileId;
    public String profileUrl;

    /**
     * Only filled in the answer to creating a post.
     */
    public int deletedCount;
}
