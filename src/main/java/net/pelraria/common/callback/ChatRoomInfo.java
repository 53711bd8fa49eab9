package net.pelraria.common.callback;

/**
 * Read-only room display data; getRoomType returns a plain int code.
 */
public interface ChatRoomInfo {
    String getName();
    String getProfileUrl();
    String getToken();
    int getRoomType();
}
