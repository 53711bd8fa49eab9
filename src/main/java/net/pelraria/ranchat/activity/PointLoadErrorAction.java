package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logClickError1.
 */
final class PointLoadErrorAction implements rx.b.b_2 {
    private static final PointLoadErrorAction INSTANCE = new PointLoadErrorAction();

    private PointLoadErrorAction() {}

    public static rx.b.b_2 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logClickError1((Throwable) error);
    }
}
