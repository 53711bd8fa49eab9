/*
 * Exposes FriendListFragment.checkResumeEvent as a raw Func1 through one shared instance created
 * when the class loads.
 */
package net.pelraria.ranchat.chatroom;

import com.trello.rxlifecycle.android.FragmentEvent;

/**
 * Stateless shared filter that turns each FragmentEvent into whatever
 * FriendListFragment.checkResumeEvent returns.
 */
final class ResumeEventFilter implements rx.functions.Func1 {

    private static final ResumeEventFilter INSTANCE = new ResumeEventFilter();

    private ResumeEventFilter() { }

    /**
     * A non-FragmentEvent argument throws ClassCastException, and the result is returned
     * unchanged.
     */
    @Override public Object call(Object event) {
        return FriendListFragment.checkResumeEvent((FragmentEvent) event);
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }
}
