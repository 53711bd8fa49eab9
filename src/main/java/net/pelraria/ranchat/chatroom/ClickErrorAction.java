package net.pelraria.ranchat.chatroom;

final class ClickErrorAction implements rx.functions.Action1 {
    /**
     * Holds no state, so every subscription shares one instance.
     */
    private static final ClickErrorAction INSTANCE = new ClickErrorAction();

    private ClickErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The value must be a Throwable, or the cast throws.
        FriendListFragment.logBackPressureClickError((Throwable) o);
    }
}
