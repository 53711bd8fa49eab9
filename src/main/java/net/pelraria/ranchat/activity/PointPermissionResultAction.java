/*
 * Rx callback that forwards permission results to the PointActivity given to create.
 */
package net.pelraria.ranchat.activity;

/**
 * Casts each item to Boolean and hands it to PointActivity.onPermissionResult.
 */
final class PointPermissionResultAction implements rx.functions.Action1 {
    private final PointActivity activity;

    private PointPermissionResultAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(PointActivity activity) {
        return new PointPermissionResultAction(activity);
    }

    @Override public void call(Object granted) {
        // Any item that is not a Boolean throws ClassCastException here.
        activity.onPermissionResult((Boolean) granted);
    }
}
