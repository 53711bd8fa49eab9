package net.pelraria.ranchat.activity;

/**
 * The item is cast to Void, so only null passes. It is forwarded to showRewardedAd.
 */
final class PointVoidAction implements rx.b.b_2 {
    private final PointActivity activity;

    private PointVoidAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b_2 create(PointActivity activity) {
        return new PointVoidAction(activity);
    }

    @Override public void call(Object o) {
        activity.showRewardedAd((Void) o);
    }
}
