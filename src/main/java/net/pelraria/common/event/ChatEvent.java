/*
 * Carries one chat occurrence of a kind (Connect, Chat, Disconnect or Type) with the sender's id,
 * token, nickname and text. The one-argument constructor leaves all four null.
 */
package net.pelraria.common.event;

public class ChatEvent {

    public String userId;
    public String token;
    public String nickName;
    public String message;
    public ChatEventType type;

    public Boolean flagged = false;

    public ChatEvent(ChatEventType type) {
        this.type = type;
    }

    public ChatEvent(ChatEventType type, String userId, String token, String nickName, String message) {
        this.type = type;
        this.userId = userId;
        this.token = token;
        this.nickName = nickName;
        this.message = message;
    }

    public enum ChatEventType {Connect, Chat, Disconnect, Type}

}
