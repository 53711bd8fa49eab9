package net.pelraria.common.model;

/**
 * One entry of the server's friend list.
 */
public class FriendRequest {

    public long friendUserId;
    public String nickName;
    public String profileUrl;
    public boolean isSignOut;
}
