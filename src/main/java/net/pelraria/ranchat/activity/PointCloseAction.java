/*
 * Rx callback bound to one PointActivity that casts each item to Void and hands it to
 * closeActivity; any non-null item fails that cast.
 */
package net.pelraria.ranchat.activity;

final class PointCloseAction implements rx.functions.Action1 {
    private final PointActivity activity;

    private PointCloseAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(PointActivity activity) {
        return new PointCloseAction(activity);
    }

    @Override public void call(Object close) {
        activity.closeActivity((Void) close);
    }
}
