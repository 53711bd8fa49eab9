/*
 * Holds a message row id until the computation thread runs it. It then calls
 * ChatMessageDao.deleteMessageRow, passing the emitted value as the signal, which must be a String
 * or the cast throws.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class DeleteMessageAction implements Action1 {

    private final ChatMessageDao dao;
    private final long messageId;

    private DeleteMessageAction(ChatMessageDao dao, long messageId) {
        this.dao = dao;
        this.messageId = messageId;
    }

    public static Action1 create(ChatMessageDao dao, long messageId) {
        return new DeleteMessageAction(dao, messageId);
    }

    @Override
    public void call(Object o) {
        dao.deleteMessageRow(messageId, (String) o);
    }
}
