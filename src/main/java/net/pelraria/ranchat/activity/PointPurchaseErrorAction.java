package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logClickError5.
 */
final class PointPurchaseErrorAction implements rx.b.b_2 {
    private static final PointPurchaseErrorAction INSTANCE = new PointPurchaseErrorAction();

    private PointPurchaseErrorAction() {}

    public static rx.b.b_2 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logClickError5((Throwable) error);
    }
}
