package net.pelraria.common.callback;

import android.net.Uri;

import net.pelraria.common.model.ChatMessage;

/**
 * Outgoing send actions; video takes a prepared message instead of a path.
 */
public interface ChatCallback {

    void sendMessage(ChatMessage message);
    void sendText(String text);
    void sendImage(Uri uri);
    void sendAudio(String audioPath);
    void sendVideo(ChatMessage videoMessage);

    void onTypingStopped();
}
