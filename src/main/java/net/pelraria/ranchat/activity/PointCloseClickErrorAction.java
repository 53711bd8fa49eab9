package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logCloseClickError.
 */
final class PointCloseClickErrorAction implements rx.functions.Action1 {
    private static final PointCloseClickErrorAction INSTANCE = new PointCloseClickErrorAction();

    private PointCloseClickErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logCloseClickError((Throwable) error);
    }
}
