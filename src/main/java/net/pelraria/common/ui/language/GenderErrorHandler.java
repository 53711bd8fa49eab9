package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * One stateless instance is shared; errors go to PartnerSelectFragment.logAnyClickError.
 */
final class GenderErrorHandler implements Action1<Throwable> {

    private static final GenderErrorHandler INSTANCE = new GenderErrorHandler();

    private GenderErrorHandler() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        PartnerSelectFragment.logAnyClickError(throwable);
    }
}
