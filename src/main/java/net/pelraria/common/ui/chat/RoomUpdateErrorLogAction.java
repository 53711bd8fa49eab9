/*
 * Routes each error from a room-update subscription to the static
 * BaseChatActivity.logRoomUpdateError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logRoomUpdateError.
 */
final class RoomUpdateErrorLogAction implements Action1 {

    private static final RoomUpdateErrorLogAction INSTANCE = new RoomUpdateErrorLogAction();

    private RoomUpdateErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    /**
     * Raw Action1 delivers the argument as Object, so a non-Throwable argument throws
     * ClassCastException here.
     */
    @Override
    public void call(Object o) {
        BaseChatActivity.logRoomUpdateError((Throwable) o);
    }
}
