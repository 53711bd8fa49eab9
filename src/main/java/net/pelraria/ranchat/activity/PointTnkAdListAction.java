package net.pelraria.ranchat.activity;

/**
 * The item is cast to Void, so only null passes. It is forwarded to showTnkAdList.
 */
final class PointTnkAdListAction implements rx.functions.Action1 {
    private final PointActivity activity;

    private PointTnkAdListAction(PointActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(PointActivity activity) {
        return new PointTnkAdListAction(activity);
    }

    @Override public void call(Object click) {
        activity.showTnkAdList((Void) click);
    }
}
