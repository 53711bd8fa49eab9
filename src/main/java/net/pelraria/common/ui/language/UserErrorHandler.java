package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * One stateless instance is shared; errors go to PartnerSelectFragment.logMaleClickError.
 */
final class UserErrorHandler implements Action1<Throwable> {

    private static final UserErrorHandler INSTANCE = new UserErrorHandler();

    private UserErrorHandler() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        PartnerSelectFragment.logMaleClickError(throwable);
    }
}
