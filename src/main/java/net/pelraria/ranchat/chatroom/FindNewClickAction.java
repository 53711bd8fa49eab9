/*
 * Rx subscriber callback that forwards each emitted click, cast to Void, to checkEligibility on
 * the ChatRoomListFragment it was built with.
 */
package net.pelraria.ranchat.chatroom;

/**
 * onNext 이벤트 핸들러
 */
final class FindNewClickAction implements rx.functions.Action1 {
    private final ChatRoomListFragment owner;

    private FindNewClickAction(ChatRoomListFragment owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(ChatRoomListFragment owner) {
        return new FindNewClickAction(owner);
    }

    @Override
    public void call(Object click) {
        owner.checkEligibility((Void) click);
    }
}
