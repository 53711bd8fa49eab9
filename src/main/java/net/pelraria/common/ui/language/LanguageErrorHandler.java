package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * One stateless instance is shared; errors go to PartnerSelectFragment.logFemaleClickError.
 */
final class LanguageErrorHandler implements Action1<Throwable> {

    private static final LanguageErrorHandler INSTANCE = new LanguageErrorHandler();

    private LanguageErrorHandler() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        PartnerSelectFragment.logFemaleClickError(throwable);
    }
}
