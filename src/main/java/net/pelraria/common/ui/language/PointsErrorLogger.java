/*
 * A stateless Action1 that forwards every error it receives to
 * PartnerSelectFragment.logPointsError; getInstance hands out one shared instance.
 */
package net.pelraria.common.ui.language;

import rx.functions.Action1;

final class PointsErrorLogger implements Action1<Throwable> {

    private static final PointsErrorLogger INSTANCE = new PointsErrorLogger();

    private PointsErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        PartnerSelectFragment.logPointsError(throwable);
    }
}
