package net.pelraria.ranchat.activity;

/**
 * A stateless singleton that passes each error, cast to Throwable, to
 * PointActivity.logClickError3.
 */
final class PointFetchErrorAction implements rx.functions.Action1 {
    private static final PointFetchErrorAction INSTANCE = new PointFetchErrorAction();

    private PointFetchErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logClickError3((Throwable) error);
    }
}
