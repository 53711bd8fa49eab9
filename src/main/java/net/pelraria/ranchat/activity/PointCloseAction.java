package net.pelraria.ranchat.activity;

/**
 * The item is cast to Void, so only null passes. It is forwarded to closeActivity.
 */
final class PointCloseAction implements rx.b.b_2 {
    private final PointActivity activity;

    private PointCloseAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b_2 create(PointActivity activity) {
        return new PointCloseAction(activity);
    }

    @Override public void call(Object close) {
        activity.closeActivity((Void) close);
    }
}
