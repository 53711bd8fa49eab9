package net.pelraria.ranchat.activity;

/**
 * Casts each item to Boolean and hands it to PointActivity.onPermissionResult.
 */
final class PointBooleanAction implements rx.functions.Action1 {
    private final PointActivity activity;

    private PointBooleanAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(PointActivity activity) {
        return new PointBooleanAction(activity);
    }

    @Override public void call(Object pointActivity) {
        activity.onPermissionResult((Boolean) pointActivity);
    }
}
