package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance logs every error through logBackClickError.
 */
final class BackClickErrorLogger implements Action1 {
    private static final BackClickErrorLogger instance = new BackClickErrorLogger();

    private BackClickErrorLogger() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object t1) {
        PartnerSelectFragment.logBackClickError((Throwable) t1);
    }
}
