package net.pelraria.ranchat.push;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.pelraria.common.event.EventBus;
import net.pelraria.common.model.RawPushData;
import net.pelraria.common.util.NotificationHelper;
import net.pelraria.ranchat.activity.ListActivity;

/**
 * Receives the data pushes. Each one goes on the event bus for PushHandler and, while the app is
 * not in the foreground, becomes a notification that opens the sender's room; a notice's opens the
 * home screen, which shows its message (noti_msg). A new push token is
 * broadcast to ListActivity, which sends it to the server.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        EventBus.post(new RawPushData(data));
        NotificationHelper.handlePushMessage(data, ListActivity.createIntent(data.get("userId"))
                .putExtra("noti_msg", "notice".equals(data.get("pushType")) ? data.get("message") : null));
    }

    @Override
    public void onNewToken(String token) {
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("action.registration.complete").putExtra("FCM_TOKEN", token));
    }
}
