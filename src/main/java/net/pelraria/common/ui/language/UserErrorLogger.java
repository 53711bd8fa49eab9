/*
 * Singleton error handler for the UserUpdatedEvent subscription; it casts each error to Throwable
 * and hands it to logUserError.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

final class UserErrorLogger implements Action1 {
    private static final UserErrorLogger instance = new UserErrorLogger();

    private UserErrorLogger() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object t1) {
        PartnerSelectFragment.logUserError((Throwable) t1);
    }
}
