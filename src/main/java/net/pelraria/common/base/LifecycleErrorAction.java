/*
 * Receives errors from a fragment's lifecycle subscription and passes them to
 * BaseFragment.logError; one shared, stateless instance serves every fragment.
 */
package net.pelraria.common.base;

import rx.functions.Action1;

final class LifecycleErrorAction implements Action1 {

    private static final LifecycleErrorAction INSTANCE = new LifecycleErrorAction();

    private LifecycleErrorAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        // The value must be a Throwable, or the cast throws.
        BaseFragment.logError((Throwable) o);
    }
}
