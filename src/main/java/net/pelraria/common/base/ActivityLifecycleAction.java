/*
 * Hands each lifecycle event it receives to the given activity's logLifecycle. The cast means only
 * ActivityEvent values may be sent to it.
 */
package net.pelraria.common.base;

import rx.functions.Action1;

final class ActivityLifecycleAction implements Action1 {

    private final BaseActivity activity;

    private ActivityLifecycleAction(BaseActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BaseActivity activity) {
        return new ActivityLifecycleAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.logLifecycle((com.trello.rxlifecycle.android.ActivityEvent) o);
    }
}
