package net.pelraria.common.chat;

import rx.functions.Action1;

/**
 * Holds the id handed to deleteMessageRow, which deletes by _id. The call argument must be a
 * String.
 */
final class DeleteMessageAction implements Action1 {

    private final ChatMessageDao dao;
    private final long roomId;

    private DeleteMessageAction(ChatMessageDao dao, long roomId) {
        this.dao = dao;
        this.roomId = roomId;
    }

    public static Action1 create(ChatMessageDao dao, long roomId) {
        return new DeleteMessageAction(dao, roomId);
    }

    @Override
    public void call(Object o) {
        dao.deleteMessageRow(roomId, (String) o);
    }
}
