package net.pelraria.ranchat.activity;

/**
 * A stateless singleton. The item must be a Throwable, or the cast in call fails.
 */
final class NoNetworkErrorAction implements rx.b.b_2 {
    private static final NoNetworkErrorAction INSTANCE = new NoNetworkErrorAction();

    private NoNetworkErrorAction() {}

    public static rx.b.b_2 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        NoNetworkActivity.logException((Throwable) error);
    }
}
