package net.pelraria.ranchat.chatroom;

import com.trello.rxlifecycle.android.FragmentEvent;

/**
 * Stateless shared mapper that turns each FragmentEvent into whatever
 * FriendListFragment.access$2600 returns.
 */
final class ResultMapper implements rx.functions.Func1 {

    private static final ResultMapper INSTANCE = new ResultMapper();

    private ResultMapper() { }

    @Override public Object call(Object o) {
        return FriendListFragment.access$2600((FragmentEvent) o);
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }
}
