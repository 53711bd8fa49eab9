package net.pelraria.common.base;

import rx.b.b_2;

final class LifecycleErrorAction implements b_2 {

    /**
     * Holds no state, so one shared instance serves every fragment.
     */
    private static final LifecycleErrorAction INSTANCE = new LifecycleErrorAction();

    private LifecycleErrorAction() {}

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseFragment.logError((Throwable) o);
    }
}
