/*
 * Passes each lifecycle event of a single fragment to that fragment's logLifecycle; one instance
 * is created per fragment in BaseFragment.onCreate.
 */
package net.pelraria.common.base;

import rx.functions.Action1;

final class LifecycleEventAction implements Action1 {

    /**
     * Held for the subscription's lifetime.
     */
    private final BaseFragment fragment;

    private LifecycleEventAction(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(BaseFragment fragment) {
        return new LifecycleEventAction(fragment);
    }

    @Override
    public void call(Object o) {
        // Each value must be a FragmentEvent, or the cast fails.
        fragment.logLifecycle((com.trello.rxlifecycle.android.FragmentEvent) o);
    }
}
