/*
 * Defines the MVP pair for the chat screen. The screen drives Presenter with send, typing, report,
 * friend, disconnect and reconnect calls, and the presenter answers through View. ChatView gives a
 * default body to each of View's five callbacks, and each body calls one ChatView method. A class
 * implementing ChatView therefore writes onMessageResult, onReconnected, onFriendRequestResult,
 * onDisconnectResult and updateButtons, and View's callbacks come through those default bodies.
 * Presenter is bound to V extends View, so a ChatView can be attached wherever a View is expected.
 */
package net.pelraria.common.ui.chat;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import net.pelraria.common.model.Chat;
import net.pelraria.common.model.Disconnect;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.Report;
import net.pelraria.common.model.SaveMessage;
import net.pelraria.common.model.SimpleMessage;
import net.pelraria.common.model.Typing;
import net.pelraria.common.ui.mvp.MvpView;

import okhttp3.MultipartBody;

/**
 * Contract between the chat screen and ChatPresenter.
 */
public interface ChatContract {

    /**
     * What ChatPresenter calls on its view.
     */
    interface View extends MvpView {
        /**
         * success false reports a failed send. The message still says which kind was sent and, for
         * media, its position.
         */
        void onMessageSent(SimpleMessage message, boolean success);

        /**
         * A reconnect went through; message is the sent text.
         */
        void onReconnectSent(SimpleMessage message);

        void onFriendRequested(boolean success);

        void onDisconnected(boolean success);

        void refreshFriend();
    }

    /**
     * The chat screen's names for the same callbacks; each View callback goes to its pair here.
     */
    interface ChatView extends View {
        void onMessageResult(SimpleMessage message, boolean success);

        void onReconnected(SimpleMessage message);

        void onFriendRequestResult(boolean success);

        void onDisconnectResult(boolean success);

        void updateButtons();

        @Override
        default void onMessageSent(SimpleMessage message, boolean success) {
            onMessageResult(message, success);
        }

        @Override
        default void onReconnectSent(SimpleMessage message) {
            onReconnected(message);
        }

        @Override
        default void onFriendRequested(boolean success) {
            onFriendRequestResult(success);
        }

        @Override
        default void onDisconnected(boolean success) {
            onDisconnectResult(success);
        }

        /**
         * refreshFriend has no arguments, so updateButtons gets nothing from the presenter and
         * must read current state itself.
         */
        @Override
        default void refreshFriend() {
            updateButtons();
        }
    }

    interface Presenter<V extends View> extends net.pelraria.common.ui.mvp.Presenter<V> {
        void sendChat(Chat chat);

        void sendTyping(Typing typing);

        /**
         * The only method here that takes the activity itself, passed as an RxAppCompatActivity
         * lifecycle provider.
         */
        void reportPartner(RxAppCompatActivity lifecycleProvider, Report report);

        void sendImage(int position, String userId, String token, MultipartBody.Part part);

        void sendVoice(int position, String userId, String token, MultipartBody.Part part);

        /**
         * A video send carries two multipart parts, the video and its thumbnail. Image and voice
         * sends carry one.
         */
        void sendVideo(int position, String userId, String token, MultipartBody.Part part, MultipartBody.Part thumbnail);

        void saveMessage(SaveMessage saveMessage);

        void disconnect(Disconnect disconnect);

        /**
         * Friend request, accept and reconnect are keyed by roomKey. updateFriend takes the Friend
         * object with a block flag.
         */
        void requestFriend(String roomKey);

        void acceptFriend(String roomKey);

        void updateFriend(Friend friend, boolean block);

        void reconnectPartner(String roomKey, String text);

        void fetchUser();

        void countFirstMessage(String message);
    }
}
