package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logClickError4.
 */
final class PointStatusErrorAction implements rx.functions.Action1 {
    private static final PointStatusErrorAction INSTANCE = new PointStatusErrorAction();

    private PointStatusErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logClickError4((Throwable) error);
    }
}
