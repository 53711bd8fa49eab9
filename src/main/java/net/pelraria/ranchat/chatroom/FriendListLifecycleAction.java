/*
 * Adapts the fragment's static lifecycle handler to a raw Action1. Each create call builds a new
 * action bound to a single fragment.
 */
package net.pelraria.ranchat.chatroom;

import com.trello.rxlifecycle.android.FragmentEvent;

import rx.functions.Action1;

/**
 * Routes each FragmentEvent to FriendListFragment.dispatchLifecycleEvent, along with the fragment instance
 * captured at creation.
 */
final class FriendListLifecycleAction implements Action1 {

    /**
     * Holding the fragment keeps it reachable for as long as this action is referenced.
     */
    private final FriendListFragment owner;

    private FriendListLifecycleAction(FriendListFragment owner) {
        this.owner = owner;
    }

    /**
     * An item that is not a FragmentEvent throws ClassCastException. A null item passes through
     * the cast.
     */
    @Override public void call(Object event) {
        FriendListFragment.dispatchLifecycleEvent(this.owner, (FragmentEvent) event);
    }

    public static Action1 create(FriendListFragment owner) {
        return new FriendListLifecycleAction(owner);
    }
}
