package net.pelraria.ranchat.activity;

/**
 * Fixes an index at creation, so a later run calls owner.onSpendSuccess with that same index.
 */
final class PointDelayedRunnable implements Runnable {
    private final PointActivity owner;
    private final int index;

    private PointDelayedRunnable(PointActivity owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public static Runnable create(PointActivity owner, int index) {
        return new PointDelayedRunnable(owner, index);
    }

    @Override public void run() {
        owner.onSpendSuccess(index);
    }
}
