package net.pelraria.ranchat.activity;

/**
 * The item is cast to Void, so only null passes. It is forwarded to refreshUserPoint.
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
        activity.refreshUserPoint((Void) o);
    }
}
