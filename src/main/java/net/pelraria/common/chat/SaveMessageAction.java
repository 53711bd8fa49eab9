package net.pelraria.common.chat;

import net.pelraria.common.model.ChatMessage;

import rx.functions.Action1;

/**
 * Holds the insert arguments until call runs. The call argument must be a String, or the cast
 * throws; it is passed on as the signal.
 */
final class SaveMessageAction implements Action1 {

    private final ChatMessageDao dao;
    private final ChatMessage message;
    private final long roomId;
    private final String friendId;
    private final boolean notify;

    private SaveMessageAction(ChatMessageDao dao, ChatMessage message, long roomId, String friendId, boolean notify) {
        this.dao = dao;
        this.message = message;
        this.roomId = roomId;
        this.friendId = friendId;
        this.notify = notify;
    }

    public static Action1 create(ChatMessageDao dao, ChatMessage message, long roomId, String friendId, boolean notify) {
        return new SaveMessageAction(dao, message, roomId, friendId, notify);
    }

    @Override
    public void call(Object o) {
        dao.insertMessage(message, roomId, friendId, notify, (String) o);
    }
}
