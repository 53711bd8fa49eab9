package net.pelraria.common.event;

public class ChatEvent {

    /**
     * Every field stays null unless the five-argument constructor sets it.
     */
    public String userId;
    public String nickName;
    public String token;
    public String avatarUrl;
    public ChatEventType type;

    /**
     * Boxed and starts as false; code may still assign it null.
     */
    public Boolean flagged = false;

    public ChatEvent(ChatEventType type) {
        this.type = type;
    }

    public ChatEvent(ChatEventType type, String userId, String nickName, String token, String avatarUrl) {
        this.type = type;
        this.userId = userId;
        this.nickName = nickName;
        this.token = token;
        this.avatarUrl = avatarUrl;
    }

    public enum ChatEventType {Connect, Chat, Disconnect, Type}

}
