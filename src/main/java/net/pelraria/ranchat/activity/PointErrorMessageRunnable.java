/*
 * Stateless runnable, kept as one shared instance, whose run calls the static
 * PointActivity.showErrorMessage, so it can be posted without holding an activity.
 */
package net.pelraria.ranchat.activity;

final class PointErrorMessageRunnable implements Runnable {
    private static final PointErrorMessageRunnable INSTANCE = new PointErrorMessageRunnable();

    private PointErrorMessageRunnable() {}

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override public void run() {
        PointActivity.showErrorMessage();
    }
}
