/*
 * Defers a BaseActivity's unlockClick into a Runnable; the private constructor leaves create as
 * the only way to build one.
 */
package net.pelraria.common.base;

final class UnlockClickRunnable implements Runnable {

    private final BaseActivity activity;

    private UnlockClickRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new UnlockClickRunnable(activity);
    }

    @Override
    public void run() {
        activity.unlockClick();
    }
}
