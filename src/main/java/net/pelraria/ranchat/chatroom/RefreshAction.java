/*
 * Runnable bound to one FriendListFragment that calls its refreshList when run; FriendListFragment
 * hands one to FriendCache.load.
 */
package net.pelraria.ranchat.chatroom;

/**
 * RefreshAction - 새로고침 동작
 */
final class RefreshAction implements Runnable {
    private final FriendListFragment owner;

    private RefreshAction(FriendListFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(FriendListFragment owner) {
        return new RefreshAction(owner);
    }

    @Override
    public void run() {
        owner.refreshList();
    }
}
