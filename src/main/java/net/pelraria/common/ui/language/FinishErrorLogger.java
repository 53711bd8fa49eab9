/*
 * Shared stateless error handler for the close-button click stream; it casts each error to
 * Throwable and logs it through logFinishError.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

final class FinishErrorLogger implements Action1 {
    private static final FinishErrorLogger instance = new FinishErrorLogger();

    private FinishErrorLogger() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object t1) {
        PartnerSelectFragment.logFinishError((Throwable) t1);
    }
}
