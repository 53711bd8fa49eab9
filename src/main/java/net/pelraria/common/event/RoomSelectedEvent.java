package net.pelraria.common.event;

import net.pelraria.common.model.ChatRoom;

/**
 * Posted when a connect push has opened a new room with a matched partner.
 */
public class RoomSelectedEvent {
    public final String token;
    public final int versionCode;
    public final ChatRoom room;
    public final boolean genderSelected;

    public RoomSelectedEvent(String token, int versionCode, ChatRoom room, boolean genderSelected) {
        this.token = token;
        this.versionCode = versionCode;
        this.room = room;
        this.genderSelected = genderSelected;
    }
}
