package net.pelraria.ranchat.chatroom;

/**
 * 에러 핸들러
 */
final class FriendListErrorAction implements rx.functions.Action1 {
    /**
     * Holds no state, so every subscription shares one instance.
     */
    private static final FriendListErrorAction INSTANCE = new FriendListErrorAction();

    private FriendListErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // Any value that is not a Throwable throws ClassCastException here.
        ChatRoomListFragment.logBackPressureClickError((Throwable) o);
    }
}
