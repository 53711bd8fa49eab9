/*
 * Turns chat-screen actions into API calls and reports each outcome back to the attached view or
 * through toasts, with callbacks delivered on the Android main thread. Sending text or media,
 * disconnecting and requesting a friend each map success to true and their failure paths to false
 * on the matching view callback. Typing notices, saved messages and friend accepts are
 * fire-and-forget, so their failures are left to ApiSubscriber's defaults. State shared between
 * calls lives outside the presenter, in FriendCache and AppPreferences: updateFriend edits the
 * friend cache, a reconnect chains into point consumption and then a user refresh, and
 * countFirstMessage keeps a repeat counter in preferences.
 */
package net.pelraria.common.ui.chat;

import net.pelraria.common.R;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.api.MessageApi;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.model.Chat;
import net.pelraria.common.model.Disconnect;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.Report;
import net.pelraria.common.model.SaveFirstMessage;
import net.pelraria.common.model.SaveMessage;
import net.pelraria.common.model.SimpleMessage;
import net.pelraria.common.model.Typing;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.mvp.BasePresenter;
import net.pelraria.common.util.MessageUtils;
import net.pelraria.common.util.SecureUtils;

import okhttp3.MultipartBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * V is the view contract type, so getView() returns a ChatContract.View whose callbacks, such as
 * onMessageSent, can be called directly.
 */
public class ChatPresenter<V extends ChatContract.View> extends BasePresenter<V> implements ChatContract.Presenter<V> {

    /**
     * Posts a text message and reports the outcome to the view as a Text SimpleMessage at position
     * 0. Unlike the media senders it sets no subscribeOn, so the thread that starts the request is
     * left to ApiClient.
     */
    @Override
    public void sendChat(Chat chat) {
        // Built once before the request, so the very same instance reaches onMessageSent on
        // success and on every failure path.
        final SimpleMessage simpleMessage = new SimpleMessage(SimpleMessage.ChatMessageType.Text, 0, chat.chatMessage);
        ApiClient.getInstance().sendChat(chat)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         // getView() is null-checked in every callback here and below; when it is
                         // null, the outcome is simply dropped.
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, true);
                         }
                     }

                     @Override
                     public boolean onClientError(HttpException error) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                         // The view is told first, then the base class handles the error, and its
                         // return value is passed on unchanged.
                         return super.onClientError(error);
                     }

                     @Override
                     public boolean onServerError(HttpException error) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                         return super.onServerError(error);
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         // HttpException is excluded here, so HTTP failures notify the view only
                         // through onClientError and onServerError above, while every other
                         // Throwable notifies it here.
                         if (getView() != null && !(e instanceof HttpException)) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                     }
                 });
    }

    /**
     * Fire-and-forget typing notice: success is ignored, and failures go entirely to
     * ApiSubscriber's default handling.
     */
    @Override
    public void sendTyping(Typing typing) {
        ApiClient.getInstance().typing(typing)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         // ignored
                     }
                 });
    }

    /**
     * Files a report on the partner and shows the same report_respond toast whatever the outcome.
     * bindToLifecycle ties the subscription to the given activity's lifecycle, so callbacks stop
     * once that lifecycle ends.
     */
    @Override
    public void reportPartner(com.trello.rxlifecycle.components.support.RxAppCompatActivity lifecycleProvider, Report report) {
        ApiClient.getInstance().reportPartner(report)
                 .compose(lifecycleProvider.bindToLifecycle())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         MessageUtils.showToastFromResource(R.string.report_respond);
                     }

                     @Override
                     public boolean onClientError(HttpException error) {
                         MessageUtils.showToastFromResource(R.string.report_respond);
                         // After the toast, this returns true directly instead of taking the base
                         // class result; onServerError below does the same.
                         return true;
                     }

                     @Override
                     public boolean onServerError(HttpException error) {
                         MessageUtils.showToastFromResource(R.string.report_respond);
                         return true;
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         MessageUtils.showToastFromResource(R.string.report_respond);
                     }
                 });
    }

    /**
     * Uploads an image as a multipart part together with the user id, the token and
     * SecureUtils.getEncryptedKey(), which is read once per call. The position is stored in the
     * SimpleMessage, so the view's onMessageSent receives the same position back.
     */
    @Override
    public void sendImage(final int position,
                          String userId,
                          String token,
                          MultipartBody.Part part) {

        final SimpleMessage simpleMessage = new SimpleMessage(SimpleMessage.ChatMessageType.Image, position, null);
        ApiClient.getInstance().sendImage(userId, token, SecureUtils.getEncryptedKey(), part)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, true);
                         }
                     }

                     @Override
                     public boolean onClientError(HttpException error) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                         return super.onClientError(error);
                     }

                     @Override
                     public boolean onServerError(HttpException error) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                         return super.onServerError(error);
                     }

                     @Override
                     public void onError(Throwable e) {
                         // Every Throwable, HttpException included, reaches the view here once the
                         // base class has run.
                         super.onError(e);
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                     }
                 });
    }

    /**
     * Same flow as sendImage, with the Audio message type and the voice upload call.
     */
    @Override
    public void sendVoice(int position,
                          String userId,
                          String token,
                          MultipartBody.Part part) {

        final SimpleMessage simpleMessage = new SimpleMessage(SimpleMessage.ChatMessageType.Audio, position, null);
        ApiClient.getInstance().sendVoice(userId, token, SecureUtils.getEncryptedKey(), part)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, true);
                         }
                     }

                     @Override
                     public boolean onClientError(HttpException error) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                         return super.onClientError(error);
                     }

                     @Override
                     public boolean onServerError(HttpException error) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                         return super.onServerError(error);
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                     }
                 });
    }

    /**
     * Same flow as sendImage, with the Video message type.
     */
    @Override
    public void sendVideo(int position,
                          String userId,
                          String token,
                          MultipartBody.Part part,
                          MultipartBody.Part thumbnail) {

        final SimpleMessage simpleMessage = new SimpleMessage(SimpleMessage.ChatMessageType.Video, position, null);
        // The thumbnail is a second MultipartBody.Part, uploaded in the same request as the video
        // part and the key read for this call.
        ApiClient.getInstance().sendVideo(userId, token, SecureUtils.getEncryptedKey(), part, thumbnail)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, true);
                         }
                     }

                     @Override
                     public boolean onClientError(HttpException error) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                         return super.onClientError(error);
                     }

                     @Override
                     public boolean onServerError(HttpException error) {
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                         return super.onServerError(error);
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         if (getView() != null) {
                             getView().onMessageSent(simpleMessage, false);
                         }
                     }
                 });
    }

    /**
     * Sends the SaveMessage through MessageApi rather than ApiClient, with no view callback;
     * failures are left to ApiSubscriber's defaults.
     */
    @Override
    public void saveMessage(SaveMessage saveMessage) {
        MessageApi.getInstance().saveMessage(saveMessage)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new ApiSubscriber<Void>() {
                      @Override
                      public void onSuccess(Void value) {
                          // ignored
                      }
                  });
    }

    /**
     * Sends the Disconnect through MessageApi and reports to the view through onDisconnected: true
     * on success, false on each failure path.
     */
    @Override
    public void disconnect(Disconnect disconnect) {
        MessageApi.getInstance().disconnect(disconnect)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new ApiSubscriber<Void>() {
                      @Override
                      public void onSuccess(Void value) {
                          if (getView() != null) {
                              getView().onDisconnected(true);
                          }
                      }

                      @Override
                      public boolean onClientError(HttpException error) {
                          if (getView() != null) {
                              getView().onDisconnected(false);
                          }
                          return super.onClientError(error);
                      }

                      @Override
                      public boolean onServerError(HttpException error) {
                          if (getView() != null) {
                              getView().onDisconnected(false);
                          }
                          return super.onServerError(error);
                      }

                      @Override
                      public void onError(Throwable e) {
                          super.onError(e);
                          if (getView() != null) {
                              getView().onDisconnected(false);
                          }
                      }
                  });
    }

    /**
     * Sends a friend request for the room key and reports to the view through onFriendRequested:
     * true on success, false on each failure path.
     */
    @Override
    public void requestFriend(String roomKey) {
        ApiClient.getInstance().requestFriend(roomKey)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         if (getView() != null) {
                             getView().onFriendRequested(true);
                         }
                     }

                     @Override
                     public boolean onClientError(HttpException error) {
                         if (getView() != null) {
                             getView().onFriendRequested(false);
                         }
                         return super.onClientError(error);
                     }

                     @Override
                     public boolean onServerError(HttpException error) {
                         if (getView() != null) {
                             getView().onFriendRequested(false);
                         }
                         return super.onServerError(error);
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         if (getView() != null) {
                             getView().onFriendRequested(false);
                         }
                     }
                 });
    }

    /**
     * Accepts the request for the room key with no view callback. Each override only defers to the
     * base class, so outcomes are handled exactly as ApiSubscriber's defaults handle them.
     */
    @Override
    public void acceptFriend(String roomKey) {
        ApiClient.getInstance().acceptFriend(roomKey)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         // ignored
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
                     public void onError(Throwable e) {
                         super.onError(e);
                     }
                 });
    }

    /**
     * With block, a friend not yet cached is added, while one already cached is deleted on the
     * server and marked blocked. Without block, the friend is only dropped from the local cache.
     * A present view is refreshed in every case.
     */
    @Override
    public void updateFriend(Friend friend, boolean block) {
        if (block) {
            if (FriendCache.getInstance().getFriend(friend.id) == null) {
                FriendCache.getInstance().addFriend(friend);
            } else {
                // The delete runs asynchronously. The setBlocked below marks the friend at once,
                // and deleteFriend marks it again when the server confirms, so the cache reads
                // blocked before any response arrives.
                deleteFriend(friend);
                FriendCache.getInstance().setBlocked(friend, true);
            }
        } else {
            FriendCache.getInstance().removeFriend(friend.id);
        }
        // The refresh runs synchronously, before any deleteFriend response, so the view sees the
        // cache state set just above.
        if (getView() != null) {
            getView().refreshFriend();
        }
    }

    /**
     * Deletes the friend on the server and, on success, repeats the blocked mark. onError is
     * overridden empty and skips super, so a failure is silent and the mark set by updateFriend
     * stays.
     */
    private void deleteFriend(final Friend friend) {
        ApiClient.getInstance().deleteFriend(friend.id)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         FriendCache.getInstance().setBlocked(friend, true);
                     }

                     @Override
                     public void onError(Throwable e) {
                         // ignored
                     }
                 });
    }

    /**
     * Sends a reconnect text for the room. On success it drives a chain: the view callback and a
     * toast, then consumePoint with the ChatReconnect cost from PointProperties, whose success in
     * turn calls fetchUser to refresh the stored user.
     */
    @Override
    public void reconnectPartner(String roomKey, final String text) {
        ApiClient.getInstance().reconnectPartner(roomKey, text)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         // Built only on success and with position 0, unlike sendChat, which
                         // builds its message before the request.
                         final SimpleMessage simpleMessage = new SimpleMessage(SimpleMessage.ChatMessageType.Text, 0, text);
                         if (getView() != null) {
                             getView().onReconnectSent(simpleMessage);
                         }
                         MessageUtils.showToastFromResource(R.string.send_message_success);
                         // Points are charged only after the server has accepted the reconnect, so
                         // a failed reconnect consumes nothing.
                         consumePoint(PointProperties.getInstance().getPoint(PointProperty.Status.ChatReconnect));
                     }

                     @Override
                     public boolean onClientError(HttpException error) {
                         // HTTP failures show retry_send_message. The onError below adds no toast
                         // of its own, so any other error shows none from this class.
                         MessageUtils.showToastFromResource(R.string.retry_send_message);
                         return super.onClientError(error);
                     }

                     @Override
                     public boolean onServerError(HttpException error) {
                         MessageUtils.showToastFromResource(R.string.retry_send_message);
                         return super.onServerError(error);
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                     }
                 });
    }

    /**
     * Charges the given number of points. Only on success is fetchUser called, so the stored user
     * is re-read only after the server confirms the charge.
     */
    private void consumePoint(int point) {
        ApiClient.getInstance().consumePoint(point)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void value) {
                         fetchUser();
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                     }
                 });
    }

    /**
     * Downloads the current user and saves it in AppPreferences. setUser runs only on success and
     * the other overrides only defer to the base class, so on failure the stored user is left as
     * it was.
     */
    @Override
    public void fetchUser() {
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
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Tracks how often the same first message is sent in a row, keeping the counter in
     * AppPreferences between calls. message.equals is called whenever a counter is stored, so a
     * null message then throws NullPointerException.
     */
    @Override
    public void countFirstMessage(String message) {
        SaveFirstMessage firstMessage = AppPreferences.getInstance().getSaveFirstMessage();

        // Trace: with nothing stored, "hi" gives count 1; "hi" again gives 2, and a third "hi"
        // gives 3. Sending "bye" at any point restarts the count at 1 with "bye" as the tracked
        // text.
        if (firstMessage != null) {
            if (message.equals(firstMessage.message)) {
                // The stored object is incremented in place, and the write-back below persists it.
                firstMessage.count++;
            } else {
                firstMessage = new SaveFirstMessage(message, 1);
            }
        } else {
            firstMessage = new SaveFirstMessage(message, 1);
        }

        // Saved before the check, so a count of 3 is already stored while the report is in flight.
        AppPreferences.getInstance().setSaveFirstMessage(firstMessage);

        // the same first message sent three times in a row gets reported
        if (firstMessage.count == 3) {
            // The test is == 3, so the report fires only on the exact third repeat. If the report
            // fails, the count stays at 3; the next identical message makes it 4, which sends no
            // further report.
            ApiClient.getInstance().reportFirstMessage(message)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Void>() {
                        @Override
                        public void onSuccess(Void value) {
                            // Clearing the counter on success means the next message starts a
                            // fresh count at 1.
                            AppPreferences.getInstance().setSaveFirstMessage(null);

                        }

                        @Override
                        public boolean onClientError(HttpException error) {
                            // Returns false rather than deferring to the base class. With the
                            // empty onError below, a failed report gets no handling from this
                            // subscriber.
                            return false;
                        }

                        @Override
                        public boolean onServerError(HttpException error) {
                            return false;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }
}
