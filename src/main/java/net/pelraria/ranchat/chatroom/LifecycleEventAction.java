/*
 * Rx subscriber that casts each emitted value to FragmentEvent and passes it to onLifecycleEvent
 * on the ChatRoomListFragment it holds; any other value type throws ClassCastException.
 */
package net.pelraria.ranchat.chatroom;

/**
 * 라이프사이클 이벤트 핸들러
 */
final class LifecycleEventAction implements rx.functions.Action1 {
    private final ChatRoomListFragment owner;

    private LifecycleEventAction(ChatRoomListFragment owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(ChatRoomListFragment owner) {
        return new LifecycleEventAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onLifecycleEvent((com.trello.rxlifecycle.android.FragmentEvent) o);
    }
}
