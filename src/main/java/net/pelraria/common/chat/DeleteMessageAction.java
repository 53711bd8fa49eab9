package net.pelraria.common.chat;

import rx.b.b_2;

/**
 * Holds the id handed to deleteMessageRow, which deletes by _id. The call argument must be a
 * String.
 */
final class DeleteMessageAction implements b_2 {

    private final ChatMessageDao dao;
    private final long roomId;

    private DeleteMessageAction(ChatMessageDao dao, long roomId) {
        this.dao = dao;
        this.roomId = roomId;
    }

    public static b_2 create(ChatMessageDao dao, long roomId) {
        return new DeleteMessageAction(dao, roomId);
    }

    @Override
    public void call(Object o) {
        dao.deleteMessageRow(roomId, (String) o);
    }
}
