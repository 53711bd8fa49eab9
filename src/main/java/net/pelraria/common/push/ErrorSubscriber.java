package net.pelraria.common.push;

/**
 * Forwards stream errors to PushHandler.reportError for Crashlytics logging.
 */
final class ErrorSubscriber implements rx.functions.Action1 {
    private static final ErrorSubscriber INSTANCE = new ErrorSubscriber();

    private ErrorSubscriber() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        PushHandler.reportError((Throwable) error);
    }
}
