/*
 * Rx callback holding one PointActivity and built through create; because it ignores the item, it
 * fits a stream of any element type used only as a refresh signal.
 */
package net.pelraria.ranchat.activity;

/**
 * The item is dropped; each one triggers refreshUserPoint.
 */
final class PointRefreshAction implements rx.functions.Action1 {
    private final PointActivity activity;

    private PointRefreshAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(PointActivity activity) {
        return new PointRefreshAction(activity);
    }

    @Override public void call(Object o) {
        activity.refreshUserPoint();
    }
}
