/*
 * Supplies an Rx error callback whose getInstance hands every subscriber the same object, built
 * when the class loads.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * One stateless instance is shared; errors go to PartnerSelectFragment.logFemaleClickError.
 */
final class FemaleClickErrorLogger implements Action1<Throwable> {

    private static final FemaleClickErrorLogger INSTANCE = new FemaleClickErrorLogger();

    /**
     * Private, so INSTANCE stays the only object.
     */
    private FemaleClickErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        PartnerSelectFragment.logFemaleClickError(throwable);
    }
}
