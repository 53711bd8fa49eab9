package net.pelraria.ranchat.chatroom;

/**
 * 에러 핸들러
 */
final class BackPressureErrorAction implements rx.functions.Action1 {
    /**
     * Holds no state, so every subscription shares one instance.
     */
    private static final BackPressureErrorAction INSTANCE = new BackPressureErrorAction();

    private BackPressureErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The value must be a Throwable, or the cast throws.
        ChatRoomListFragment.logBackPressureError((Throwable) o);
    }
}
