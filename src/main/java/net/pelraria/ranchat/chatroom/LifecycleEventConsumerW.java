package net.pelraria.ranchat.chatroom;

import com.trello.rxlifecycle.android.FragmentEvent;

import rx.functions.Action1;

/**
 * Routes each FragmentEvent to FriendListFragment.dispatchLifecycleEvent, along with the fragment instance
 * captured at creation.
 */
final class LifecycleEventConsumerW implements Action1 {

    private final FriendListFragment owner;

    private LifecycleEventConsumerW(FriendListFragment owner) {
        this.owner = owner;
    }

    @Override public void call(Object o1) {
        FriendListFragment.dispatchLifecycleEvent(this.owner, (FragmentEvent) o1);
    }

    public static Action1 create(FriendListFragment owner) {
        return new LifecycleEventConsumerW(owner);
    }
}
