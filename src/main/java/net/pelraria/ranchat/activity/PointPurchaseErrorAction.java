package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logClickError5.
 */
final class PointPurchaseErrorAction implements rx.functions.Action1 {
    private static final PointPurchaseErrorAction INSTANCE = new PointPurchaseErrorAction();

    private PointPurchaseErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logClickError5((Throwable) error);
    }
}
