package net.pelraria.ranchat.activity;

/**
 * The item is cast to Void, so only null passes. It is forwarded to showTnkAdList.
 */
final class PointCompleteAction implements rx.functions.Action1 {
    private final PointActivity activity;

    private PointCompleteAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(PointActivity activity) {
        return new PointCompleteAction(activity);
    }

    @Override public void call(Object complete) {
        activity.showTnkAdList((Void) complete);
    }
}
