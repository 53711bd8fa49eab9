package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logTnkClickError.
 */
final class PointTnkClickErrorAction implements rx.functions.Action1 {
    private static final PointTnkClickErrorAction INSTANCE = new PointTnkClickErrorAction();

    private PointTnkClickErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logTnkClickError((Throwable) error);
    }
}
