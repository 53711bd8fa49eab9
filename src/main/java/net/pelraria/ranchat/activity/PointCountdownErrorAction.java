/*
 * Stateless Rx error callback, kept as one shared instance, that casts the error item to Throwable
 * and reports it through the static PointActivity.logBackPressureError.
 */
package net.pelraria.ranchat.activity;

final class PointCountdownErrorAction implements rx.functions.Action1 {
    private static final PointCountdownErrorAction INSTANCE = new PointCountdownErrorAction();

    private PointCountdownErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override public void call(Object error) {
        PointActivity.logBackPressureError((Throwable) error);
    }
}
