package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance passes each error to logDismissClickError.
 */
final class DismissErrorLogger implements Action1 {
    private static final DismissErrorLogger instance = new DismissErrorLogger();

    private DismissErrorLogger() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object t1) {
        PartnerSelectFragment.logDismissClickError((Throwable) t1);
    }
}
