package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logTapjoyClickError.
 */
final class PointTapjoyClickErrorAction implements rx.functions.Action1 {
    private static final PointTapjoyClickErrorAction INSTANCE = new PointTapjoyClickErrorAction();

    private PointTapjoyClickErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logTapjoyClickError((Throwable) error);
    }
}
