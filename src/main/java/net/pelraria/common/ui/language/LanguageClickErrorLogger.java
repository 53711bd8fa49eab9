/*
 * Raw-typed Rx error callback whose getInstance returns one object, built when the class loads.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance passes each error to logLanguageClickError.
 */
final class LanguageClickErrorLogger implements Action1 {
    private static final LanguageClickErrorLogger instance = new LanguageClickErrorLogger();

    private LanguageClickErrorLogger() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object t1) {
        // With the raw type, any item that is not a Throwable throws ClassCastException here.
        PartnerSelectFragment.logLanguageClickError((Throwable) t1);
    }
}
