/*
 * Supplies an Rx error callback; getInstance returns one object, created when the class loads, to
 * every subscriber.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * One stateless instance is shared; errors go to PartnerSelectFragment.logMaleClickError.
 */
final class MaleClickErrorLogger implements Action1<Throwable> {

    private static final MaleClickErrorLogger INSTANCE = new MaleClickErrorLogger();

    /**
     * Private, so no second instance can be made.
     */
    private MaleClickErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        PartnerSelectFragment.logMaleClickError(throwable);
    }
}
