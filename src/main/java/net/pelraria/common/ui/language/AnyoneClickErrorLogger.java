/*
 * Routes each error from the anyone-click subscription to the static
 * PartnerSelectFragment.logAnyClickError.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * One stateless instance is shared; errors go to PartnerSelectFragment.logAnyClickError.
 */
final class AnyoneClickErrorLogger implements Action1<Throwable> {

    private static final AnyoneClickErrorLogger INSTANCE = new AnyoneClickErrorLogger();

    private AnyoneClickErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    /**
     * The generic Action1<Throwable> fixes the parameter type at compile time, so no cast is
     * needed.
     */
    @Override
    public void call(Throwable throwable) {
        PartnerSelectFragment.logAnyClickError(throwable);
    }
}
