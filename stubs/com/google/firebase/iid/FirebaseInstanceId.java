package com.google.firebase.iid;

import com.google.firebase.messaging.PushPoller;

/**
 * Stand-in for Firebase Instance ID (firebase-iid). The push token is the one the backend
 * stand-in hands out (see PushPoller). As with the real getToken(), it is null until the token
 * has arrived; its arrival reaches the app through FirebaseMessagingService.onNewToken.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return PushPoller.getToken();
    }
}
