package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logPermissionError.
 */
final class PointPermissionErrorAction implements rx.functions.Action1 {
    private static final PointPermissionErrorAction INSTANCE = new PointPermissionErrorAction();

    private PointPermissionErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logPermissionError((Throwable) error);
    }
}
