package net.pelraria.common.base;

import rx.b.b_2;

final class LifecycleEventAction implements b_2 {

    private final BaseFragment fragment;

    private LifecycleEventAction(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public static b_2 create(BaseFragment fragment) {
        return new LifecycleEventAction(fragment);
    }

    @Override
    public void call(Object o) {
        // The item must be the type logLifecycle takes, or the cast throws ClassCastException.
        fragment.logLifecycle((com.trello.rxlifecycle.a.b_2) o);
    }
}
