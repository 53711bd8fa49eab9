package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logClickError1.
 */
final class PointLoadErrorAction implements rx.functions.Action1 {
    private static final PointLoadErrorAction INSTANCE = new PointLoadErrorAction();

    private PointLoadErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logClickError1((Throwable) error);
    }
}
