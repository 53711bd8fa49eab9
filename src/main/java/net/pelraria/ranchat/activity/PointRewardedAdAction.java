/*
 * Rx callback bound to one PointActivity that casts each item to Void and hands it to
 * showRewardedAd; a non-null item would fail that cast with ClassCastException.
 */
package net.pelraria.ranchat.activity;

final class PointRewardedAdAction implements rx.functions.Action1 {
    private final PointActivity activity;

    private PointRewardedAdAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(PointActivity activity) {
        return new PointRewardedAdAction(activity);
    }

    @Override public void call(Object o) {
        activity.showRewardedAd((Void) o);
    }
}
