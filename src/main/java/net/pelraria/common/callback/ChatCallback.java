package net.pelraria.common.callback;

import android.net.Uri;

import net.pelraria.common.model.ChatMessage;

/**
 * What a tap on a chat row asks of the chat screen: copy a text, show an image, play a voice
 * message, resend a failed message or reconnect.
 */
public interface ChatCallback {

    void copyMessage(ChatMessage message);
    void showRemoteImage(String url);
    void showLocalImage(Uri uri);
    void playVoice(String audioPath);
    void resendMessage(ChatMessage failedMessage);

    void showReconnectDialog();
}
