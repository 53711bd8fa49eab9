package net.pelraria.common.ui.language;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance logs every error through logPointsClickError.
 */
final class PointsClickErrorLogger implements Action1 {
    private static final PointsClickErrorLogger instance = new PointsClickErrorLogger();

    private PointsClickErrorLogger() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object t1) {
        PartnerSelectFragment.logPointsClickError((Throwable) t1);
    }
}
