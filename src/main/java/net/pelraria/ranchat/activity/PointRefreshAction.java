package net.pelraria.ranchat.activity;

/**
 * The item is cast to Void, so only null passes. It is forwarded to refreshUserPoint.
 */
final class PointRefreshAction implements rx.b.b_2 {
    private final PointActivity activity;

    private PointRefreshAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b_2 create(PointActivity activity) {
        return new PointRefreshAction(activity);
    }

    @Override public void call(Object o) {
        activity.refreshUserPoint((Void) o);
    }
}
