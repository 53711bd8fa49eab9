package net.pelraria.common.base;

import rx.functions.Action1;

final class ActivityErrorAction implements Action1 {

    /**
     * Holds no state, so one shared instance serves every activity.
     */
    private static final ActivityErrorAction INSTANCE = new ActivityErrorAction();

    private ActivityErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseActivity.logError((Throwable) o);
    }
}
