package net.pelraria.ranchat.activity;

/**
 * A stateless singleton Runnable that only calls the static PointActivity.showErrorMessage.
 */
final class PointUpdateRunnable implements Runnable {
    private static final PointUpdateRunnable INSTANCE = new PointUpdateRunnable();

    private PointUpdateRunnable() {}

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override public void run() {
        PointActivity.showErrorMessage();
    }
}
