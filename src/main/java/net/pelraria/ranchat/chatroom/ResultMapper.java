package net.pelraria.ranchat.chatroom;

import com.trello.rxlifecycle.android.FragmentEvent;

/**
 * Stateless shared mapper that turns each FragmentEvent into whatever
 * FriendListFragment.checkResumeEvent returns.
 */
final class ResultMapper implements rx.functions.Func1 {

    private static final ResultMapper INSTANCE = new ResultMapper();

    private ResultMapper() { }

    @Override public Object call(Object o) {
        return FriendListFragment.checkResumeEvent((FragmentEvent) o);
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }
}
