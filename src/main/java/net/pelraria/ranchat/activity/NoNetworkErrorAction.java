/*
 * Stateless Rx error callback, shared as one instance, that casts the error item to Throwable and
 * passes it to NoNetworkActivity.logException.
 */
package net.pelraria.ranchat.activity;

final class NoNetworkErrorAction implements rx.functions.Action1 {
    private static final NoNetworkErrorAction INSTANCE = new NoNetworkErrorAction();

    private NoNetworkErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        NoNetworkActivity.logException((Throwable) error);
    }
}
