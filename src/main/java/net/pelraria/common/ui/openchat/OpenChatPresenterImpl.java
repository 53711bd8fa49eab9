/*
 * Drives the open chat screen by sending each request through ApiClient and observing the reply on
 * the Android main thread. The outcome is then forwarded to the view, which may have detached in
 * the meantime and so is checked before every call. Attaching a view signals it ready at once. A
 * successful message send chains several steps: the message is written into a local chat room, a
 * toast confirms it, and a separate request consumes points. Country loading either feeds a
 * selection list to the view or quietly stores a language in preferences and signals ready again.
 */
package net.pelraria.common.ui.openchat;

import java.util.List;

import net.pelraria.common.R;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.chat.ChatMessageDao;
import net.pelraria.common.model.ChatMessage;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.CountryResponse;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.OpenChat;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.ui.mvp.BasePresenter;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.LanguageUtils;
import net.pelraria.common.util.MessageUtils;

import retrofit2.adapter.rxjava.HttpException;

public class OpenChatPresenterImpl<V extends OpenChatContract.OpenChatView> extends BasePresenter<V>
        implements OpenChatContract.OpenChatPresenter<V> {
    private String language;

    /**
     * Stores the device language and tells the view it is ready as soon as it is attached.
     */
    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        language = DeviceInfo.getLanguage();
        if (getView() != null) {
            getView().onReady();
        }
    }

    @Override
    public void reportOpenChat(OpenChat openChat, int reportType, String reportReason) {
        // Every outcome, whether success or any kind of error, calls onReportFinished so the view
        // can end its pending report state; only a success records the chat id, as a string, in
        // the local report list.
        ApiClient.getService().reportOpenChat(openChat.openChatId, openChat.userId, reportType, reportReason)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        AppPreferences.getInstance().addReport(String.valueOf(openChat.openChatId));

                        if (getView() != null) {
                            getView().onReportFinished();
                        }
                    }

                    @Override
                    public boolean onClientError(HttpException exception) {
                        if (getView() != null) {
                            getView().onReportFinished();
                        }
                        return super.onClientError(exception);
                    }

                    @Override
                    public boolean onServerError(HttpException exception) {
                        if (getView() != null) {
                            getView().onReportFinished();
                        }

                        return super.onServerError(exception);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().onReportFinished();
                        }
                    }
                });
    }

    @Override
    public void sendMessage(OpenChat openChat, String openChatMessage) {
        // Only on success do three steps follow, in order: the message is saved into a local room,
        // a success toast is shown, and the point cost configured for SendMessageForNewFriend is
        // consumed on the server. Client and server errors show a retry toast and leave the rest
        // of the handling to ApiSubscriber.
        ApiClient.getService().sendMessageByOpenChat(openChat.userId, openChatMessage)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        saveMessageToRoom(openChat, openChatMessage);
                        MessageUtils.showToastFromResource(R.string.send_message_success);
                        consumePoint(PointProperties.getInstance().getPoint(PointProperty.Status.SendMessageForNewFriend));
                    }

                    @Override
                    public boolean onClientError(HttpException exception) {
                        MessageUtils.showToastFromResource(R.string.retry_send_message);
                        return super.onClientError(exception);
                    }

                    @Override
                    public boolean onServerError(HttpException exception) {
                        MessageUtils.showToastFromResource(R.string.retry_send_message);
                        return super.onServerError(exception);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void loadOpenChats(long lastOpenChatId) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Korean devices request the GLOBAL list instead of a Korean one; the match ignores case,
        // so "ko" or "KO" becomes "GLOBAL" while "en" is sent unchanged.
        String currentLanguage = DeviceInfo.getLanguage();
        String requestLanguage = currentLanguage.equalsIgnoreCase("ko") ? "GLOBAL" : currentLanguage;

        ApiClient.getService().getOpenChatList(lastOpenChatId, requestLanguage)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<OpenChat>>() {
                    @Override
                    public void onSuccess(List<OpenChat> result) {
                        if (getView() != null) {
                            // Long.MAX_VALUE requests the first page
                            if (lastOpenChatId == Long.MAX_VALUE) {
                                // A page counts as full when it holds at least 20 chats, which
                                // tells the view more may follow: 20 items give hasMore true, 7
                                // give false.
                                getView().showOpenChats(result, result.size() >= 20);
                            } else {
                                getView().appendOpenChats(result, result.size() >= 20);
                            }
                            getView().hideLoading();
                        }
                    }

                    // Each error path hides the loading indicator, so the view does not stay in
                    // loading after a failed request; client and server errors also show a generic
                    // error toast.
                    @Override
                    public boolean onClientError(HttpException exception) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        MessageUtils.showToastFromResource(R.string.error_message);
                        return super.onClientError(exception);
                    }

                    @Override
                    public boolean onServerError(HttpException exception) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        MessageUtils.showToastFromResource(R.string.error_message);
                        return super.onServerError(exception);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        super.onError(e);
                    }
                });
    }

    @Override
    public void loadCountries(boolean autoSelect) {
        ApiClient.getService().getCountryList()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CountryResponse>() {
                    @Override
                    public void onSuccess(CountryResponse result) {
                        // Nothing is done when the view has gone or the response body is null.
                        if (getView() == null || result == null) {
                            return;
                        }

                        String myLanguage = DeviceInfo.getLanguage();
                        if (!autoSelect) {
                            // For manual selection the list is reordered by
                            // LanguageUtils.moveCurrentLanguageFirst. Then one "ko" and one "KO"
                            // entry are removed, since List.remove(Object) drops only the first
                            // match. The view receives the result with the user's own languages,
                            // the default and the purchase flag.
                            List<String> countries = LanguageUtils.moveCurrentLanguageFirst(result.list);
                            countries.remove("ko");
                            countries.remove("KO");
                            getView().showCountries(countries, result.me, result.defaultLanguage, result.purchased);
                        } else if ((result.purchased && result.list.contains(myLanguage)) ||
                                (!result.purchased && result.me.contains(myLanguage))) {
                            //do noting
                        } else {
                            // Automatic selection reaches here when the device language is not
                            // usable: with a purchase it must appear in the full list, without one
                            // in the user's own list. For example, not purchased, me holding only
                            // "en" and a device in "ja" lands here. The default language is
                            // stored, with "ko" mapped to "GLOBAL" as in loadOpenChats, and the
                            // view is signalled ready again.
                            String targetLanguage = result.defaultLanguage;
                            targetLanguage = targetLanguage.equalsIgnoreCase("ko") ? "GLOBAL" : targetLanguage;
                            AppPreferences.getInstance().setLanguage(targetLanguage);
                            getView().onReady();
                        }
                    }

                    @Override
                    public boolean onClientError(HttpException exception) {
                        return super.onClientError(exception);
                    }

                    @Override
                    public boolean onServerError(HttpException exception) {
                        return super.onServerError(exception);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends the point cost to the server and, only on success, notifies the view with
     * onPointConsumed; failures go to ApiSubscriber's default handling.
     */
    private void consumePoint(int pointCount) {
        ApiClient.getService().consumePoint(pointCount)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        if (getView() != null) {
                            getView().onPointConsumed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Mirrors a sent open chat message locally. The sender becomes a Friend built from the chat's
     * user id, nickname and profile url, with a profile colour from ChatRoomCache, and any room
     * already cached for that friend is reused.
     */
    private void saveMessageToRoom(OpenChat openChat, String message) {
        Friend friend = new Friend(openChat.userId, null, openChat.nickName, true, ChatRoomCache.getProfileColor());
        friend.profileUrl = openChat.profileUrl;

        ChatRoom chatRoom = ChatRoomCache.getInstance().getRoomByFriendId(friend.id);
        // Only a newly obtained room is marked as an open chat started by this user; an existing
        // room keeps its state and type.
        if (chatRoom == null) {
            chatRoom = ChatRoomCache.getInstance().getRoomForFriend(friend);
            chatRoom.chatRoomState = ChatRoom.ChatRoomState.meOpenChat;
            chatRoom.chatRoomType = ChatRoom.ChatRoomType.openChat;
        }

        // The room's preview text and update time are taken from the new message, so the room
        // shows it as its latest.
        ChatMessage myChatMessage = new ChatMessage(ChatMessage.MessageType.MeText, message, false);
        chatRoom.lastMessage = myChatMessage.content;
        chatRoom.updatedAt = myChatMessage.createdAt;
        chatRoom.isChatting = true;

        // The message is stored under the room and friend ids before the room itself is updated in
        // the cache.
        ChatMessageDao.getInstance().saveMessage(chatRoom.id, chatRoom.friendId, myChatMessage, true);
        ChatRoomCache.getInstance().updateRoom(chatRoom);
    }
}
