package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. The app's subclass is found
 * by its com.google.firebase.MESSAGING_EVENT intent filter and called by PushPoller on the main
 * thread.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * PushPoller makes the instance itself, so it gives it the application as its context.
     */
    void attach(Context context) {
        attachBaseContext(context);
    }
}
