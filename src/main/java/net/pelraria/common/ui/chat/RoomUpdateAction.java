/*
 * Adapts an untyped Action1 so that each emission is cast to ItemChangeEvent and passed to the
 * owner's onRoomUpdated; any other type throws ClassCastException.
 */
package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ItemChangeEvent;

import rx.functions.Action1;

final class RoomUpdateAction implements Action1 {

    private final BaseChatActivity owner;

    private RoomUpdateAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new RoomUpdateAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onRoomUpdated((ItemChangeEvent) o);
    }
}
