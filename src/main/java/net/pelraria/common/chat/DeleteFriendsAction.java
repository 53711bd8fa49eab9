/*
 * Holds a friend id list that FriendDao.deleteFriends has already escaped until the computation
 * thread runs it. It then calls deleteFriendsByIds, passing the emitted String on as the unused
 * second argument.
 */
package net.pelraria.common.chat;

import rx.functions.Action1;

final class DeleteFriendsAction implements Action1 {

    private final FriendDao dao;
    private final String friendIds;

    private DeleteFriendsAction(FriendDao dao, String friendIds) {
        this.dao = dao;
        this.friendIds = friendIds;
    }

    public static Action1 create(FriendDao dao, String friendIds) {
        return new DeleteFriendsAction(dao, friendIds);
    }

    @Override
    public void call(Object o) {
        dao.deleteFriendsByIds(friendIds, (String) o);
    }
}
