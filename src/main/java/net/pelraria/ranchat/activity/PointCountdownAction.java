/*
 * Rx tick callback that pairs each Long tick with a timestamp fixed at creation and passes both to
 * PointActivity.updateCountdown, so every tick of one subscription shares that timestamp.
 */
package net.pelraria.ranchat.activity;

final class PointCountdownAction implements rx.functions.Action1 {
    private final PointActivity activity;
    private final long timestamp;

    private PointCountdownAction(PointActivity activity, long timestamp) {
        this.activity = activity;
        this.timestamp = timestamp;
    }

    public static rx.functions.Action1 create(PointActivity activity, long timestamp) {
        return new PointCountdownAction(activity, timestamp);
    }

    @Override public void call(Object tick) {
        activity.updateCountdown(timestamp, (Long) tick);
    }
}
