package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logVideoClickError.
 */
final class PointVideoClickErrorAction implements rx.functions.Action1 {
    private static final PointVideoClickErrorAction INSTANCE = new PointVideoClickErrorAction();

    private PointVideoClickErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logVideoClickError((Throwable) error);
    }
}
