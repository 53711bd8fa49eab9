package net.pelraria.ranchat.chatroom;

/**
 * 에러 핸들러
 */
final class BackPressureErrorAction implements rx.b.b_2 {
    /**
     * Holds no state, so every subscription shares one instance.
     */
    private static final BackPressureErrorAction INSTANCE = new BackPressureErrorAction();

    private BackPressureErrorAction() {
    }

    public static rx.b.b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The value must be a Throwable, or the cast throws.
        ChatRoomListFragment.logBackPressureError((Throwable) o);
    }
}
