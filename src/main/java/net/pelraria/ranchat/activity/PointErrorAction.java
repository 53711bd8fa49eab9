package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logBackPressureError.
 */
final class PointErrorAction implements rx.functions.Action1 {
    private static final PointErrorAction INSTANCE = new PointErrorAction();

    private PointErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logBackPressureError((Throwable) error);
    }
}
