package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logClickError2.
 */
final class PointRestoreErrorAction implements rx.functions.Action1 {
    private static final PointRestoreErrorAction INSTANCE = new PointRestoreErrorAction();

    private PointRestoreErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logClickError2((Throwable) error);
    }
}
