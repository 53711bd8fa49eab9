package net.pelraria.ranchat.chatroom;

/**
 * 에러 핸들러
 */
final class FriendErrorAction implements rx.b.b_2 {
    /**
     * Holds no state, so every subscription shares one instance.
     */
    private static final FriendErrorAction INSTANCE = new FriendErrorAction();

    private FriendErrorAction() {
    }

    public static rx.b.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The value must be a Throwable, or the cast throws.
        ChatRoomListFragment.logBackPressureCheckError((Throwable) o);
    }
}
