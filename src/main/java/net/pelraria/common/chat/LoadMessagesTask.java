/*
 * Defers a queryMessages call so ChatMessageDao.loadMessages can pass it to executeAsync. call
 * runs the query with the captured room, the exclusive _id bound and the row limit on whatever
 * thread invokes it, and returns the list oldest first.
 */
package net.pelraria.common.chat;

import java.util.concurrent.Callable;

final class LoadMessagesTask implements Callable {

    private final ChatMessageDao dao;
    private final long roomId;
    private final long beforeId;
    private final int limit;

    private LoadMessagesTask(ChatMessageDao dao, long roomId, long beforeId, int limit) {
        this.dao = dao;
        this.roomId = roomId;
        this.beforeId = beforeId;
        this.limit = limit;
    }

    public static Callable create(ChatMessageDao dao, long roomId, long beforeId, int limit) {
        return new LoadMessagesTask(dao, roomId, beforeId, limit);
    }

    @Override
    public Object call() throws Exception {
        return dao.queryMessages(roomId, beforeId, limit);
    }
}
