package net.pelraria.ranchat.activity;

/**
 * Fixes an amount at creation, so a later run calls owner.onSpendSuccess with that same amount.
 */
final class PointSpendSuccessRunnable implements Runnable {
    private final PointActivity owner;
    private final int amount;

    private PointSpendSuccessRunnable(PointActivity owner, int amount) {
        this.owner = owner;
        this.amount = amount;
    }

    public static Runnable create(PointActivity owner, int amount) {
        return new PointSpendSuccessRunnable(owner, amount);
    }

    @Override public void run() {
        owner.onSpendSuccess(amount);
    }
}
