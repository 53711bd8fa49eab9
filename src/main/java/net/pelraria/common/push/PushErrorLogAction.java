/*
 * A single stateless Action1 used as an error callback. It casts each emission to Throwable before
 * calling PushHandler.reportError.
 */
package net.pelraria.common.push;

/**
 * Forwards stream errors to PushHandler.reportError for Crashlytics logging.
 */
final class PushErrorLogAction implements rx.functions.Action1 {
    private static final PushErrorLogAction INSTANCE = new PushErrorLogAction();

    /**
     * Private, so getInstance always returns the same INSTANCE.
     */
    private PushErrorLogAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        PushHandler.reportError((Throwable) error);
    }
}
