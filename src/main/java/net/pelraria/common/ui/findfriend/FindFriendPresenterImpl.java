/*
 * Drives the find-friend screen: it searches users page by page, rate-limits searching, and sends
 * a first message to a found user. Search results and errors go back to the attached
 * FindFriendView on the main thread. A successful send first records the message in a local chat
 * room and then charges points. Once that charge succeeds, it reloads the user into AppPreferences
 * so that later point checks see the new balance. The per-session search count lives in this
 * presenter and is cleared by detachView.
 */
package net.pelraria.common.ui.findfriend;

import java.util.List;

import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.R;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.chat.ChatMessageDao;
import net.pelraria.common.model.ChatMessage;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.mvp.BasePresenter;
import net.pelraria.common.util.MessageUtils;

import retrofit2.adapter.rxjava.HttpException;
import rx.android.schedulers.AndroidSchedulers;

public class FindFriendPresenterImpl<V extends FindFriendContract.FindFriendView> extends BasePresenter<V> implements FindFriendContract.FindFriendPresenter<V> {

    @Override
    public void detachView() {
        // Cleared before detaching, so a new view starts a fresh session of up to 100 successful
        // searches.
        searchCount = 0;
        super.detachView();
    }

    /**
     * Counts only searches that came back successfully, since onSuccess is the only place it is
     * incremented.
     */
    private int searchCount = 0;

    @Override
    public void searchUsers(final String keyword, final long startTime, final boolean clear) {
        // Too many searches in this session or a block within the last hour stops the search API
        if (getView() != null && searchCount >= 100) {
            // While the count stays at 100 or more, each call stores the current time again, so
            // the one-hour block restarts from the latest attempt until detachView resets the
            // count.
            AppPreferences.getInstance().setBlockSearchApiTime(System.currentTimeMillis());
            getView().showBlockedDialog();
        } else if (getView() != null && System.currentTimeMillis() -
            AppPreferences.getInstance().getBlockSearchApiTime() < 60 * 60 * 1000) {
            // Blocked while less than 3,600,000 ms (one hour) has passed since the stored block
            // time; for example, a retry 30 minutes later gives 1,800,000 ms and is still blocked.
            getView().showBlockedDialog();
        } else {
            getView().showLoading();
            ApiClient.getInstance()
                .searchUser(keyword, startTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<User>>() {
                    @Override
                    public void onSuccess(List<User> users) {
                        // Incremented even when the view has gone, so a late response still counts
                        // toward the limit.
                        searchCount++;
                        if (getView() != null) {
                            getView().hideLoading();
                            // A page of 20 users reports hasMore, while a page of 19 ends paging;
                            // clear is passed through unchanged from the caller.
                            getView().showSearchResults(keyword, users, users.size() >= 20, clear);
                        }
                    }

                    @Override
                    public boolean onClientError(HttpException error) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showFindFailed();
                        }
                        return super.onClientError(error);
                    }

                    @Override
                    public boolean onServerError(HttpException error) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showFindFailed();
                        }
                        return super.onServerError(error);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Only the loading dialog is closed here; no failure toast is shown, and
                        // the rest is left to ApiSubscriber's own onFailure.
                        if(getView() != null) {
                            getView().hideLoading();
                        }
                        super.onFailure(t);
                    }
                });
        }
    }

    @Override
    public void sendMessageToUser(final User user, final String message) {
        ApiClient.getInstance().sendMessageByFindFriend(
            user.userId,
            message)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The local room and message are written only after the server accepted the
                    // message, and points are charged only after that.
                    createChatRoomWithMessage(user, message);
                    MessageUtils.showToastFromResource(R.string.send_message_success);
                    consumePoints(PointProperties.getInstance().getPoint(
                        PointProperty.Status.SendMessageForNewFriend));
                }

                @Override
                public boolean onClientError(HttpException error) {
                    MessageUtils.showToastFromResource(R.string.retry_send_message);
                    return super.onClientError(error);
                }

                @Override
                public boolean onServerError(HttpException error) {
                    MessageUtils.showToastFromResource(R.string.retry_send_message);
                    return super.onServerError(error);
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                }
            });
    }

    /**
     * Finds the chat room for the user's id or creates one, then stores the sent text as the
     * room's latest message and in the message store, and pushes the updated room back into
     * ChatRoomCache.
     */
    private void createChatRoomWithMessage(final User user, final String content) {
        Friend friend = new Friend(
            user.userId,
            null,
            user.nickName,
            true,
            ChatRoomCache.getProfileColor());
        friend.profileUrl = user.profileUrl;

        ChatRoom chatRoom = ChatRoomCache.getInstance().getRoomByFriendId(friend.id);
        // Only a newly created room is marked as a find-friend room started by this user; an
        // existing room keeps its state and type.
        if (chatRoom == null) {
            chatRoom = ChatRoomCache.getInstance().getRoomForFriend(friend);
            chatRoom.chatRoomState = ChatRoom.ChatRoomState.meFindFriend;
            chatRoom.chatRoomType = ChatRoom.ChatRoomType.findFriend;
        }
        ChatMessage message = new ChatMessage(ChatMessage.MessageType.MeText, content, false);
        // The room's preview text and update time are taken from the message itself, so they match
        // the saved message.
        chatRoom.lastMessage = message.content;
        chatRoom.updatedAt = message.createdAt;
        chatRoom.isChatting = true;
        ChatMessageDao.getInstance().saveMessage(
            chatRoom.id,
            chatRoom.friendId,
            message,
            true);
        // Called last so that the cache receives the room with all the fields above already set.
        ChatRoomCache.getInstance().updateRoom(chatRoom);
    }

    /**
     * Charges the given point cost. The user is reloaded only when the charge succeeds; a failed
     * charge leaves the stored user as it was.
     */
    private void consumePoints(int point) {
        ApiClient.getInstance().consumePoint(
            point)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    refreshUser();
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                }
            });
    }

    /**
     * Replaces the user stored in AppPreferences with the server copy, which the activity reads
     * for its point check before a message is sent.
     */
    public void refreshUser() {
        ApiClient.getInstance().getUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiSubscriber<User>() {
                @Override
                public void onSuccess(User user) {
                    AppPreferences.getInstance().setUser(user);
                }

                @Override
                public boolean onClientError(HttpException error) {
                    return super.onClientError(error);
                }

                @Override
                public boolean onServerError(HttpException error) {
                    return super.onServerError(error);
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                }
            });
    }
}
