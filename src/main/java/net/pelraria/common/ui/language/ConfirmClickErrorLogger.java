/*
 * Routes each error from the confirm-click subscription to the static
 * PartnerSelectFragment.logConfirmClickError.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * One stateless instance serves every subscription; each error goes to
 * PartnerSelectFragment.logConfirmClickError.
 */
final class ConfirmClickErrorLogger implements Action1<Throwable> {

    private static final ConfirmClickErrorLogger INSTANCE = new ConfirmClickErrorLogger();

    private ConfirmClickErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    /**
     * The generic type already makes the parameter a Throwable, so no runtime cast can fail here.
     */
    @Override
    public void call(Throwable throwable) {
        PartnerSelectFragment.logConfirmClickError(throwable);
    }
}
