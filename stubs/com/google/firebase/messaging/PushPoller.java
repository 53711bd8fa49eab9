package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Part of the Firebase stand-in, with no Firebase counterpart: it plays Google's side of the push
 * path against the backend stand-in at the URL of the system property "ranchat.server.url". On
 * its own daemon thread, so the main looper never waits for the network, it asks for a push token
 * (POST push/token), then polls that token's outbox (GET push/outbox?token=...) and hands each
 * data message to the app's FirebaseMessagingService on the main thread. A token the server no
 * longer knows is replaced by a new one, announced through onNewToken as Firebase does.
 */
public final class PushPoller {
    private static final long POLL_MILLIS = 300;

    private static volatile String token;
    private static Thread thread;
    private static FirebaseMessagingService service;

    /**
     * The first call starts the thread. Null until the server has handed out a token, and always
     * null while the setting is missing.
     */
    public static synchronized String getToken() {
        final String server = System.getProperty("ranchat.server.url");
        if (thread == null && server != null) {
            thread = new Thread(() -> run(server), "firebase-messaging");
            thread.setDaemon(true);
            thread.start();
        }
        return token;
    }

    private static void run(String server) {
        while (true) {
            try {
                if (token == null) {
                    final String newToken = request("POST", server + "push/token");
                    token = newToken;
                    onMainThread(() -> newToken(newToken));
                } else {
                    String outbox = request("GET", server + "push/outbox?token=" + URLEncoder.encode(token, "UTF-8"));
                    if (outbox == null) {
                        token = null;
                        continue;
                    }
                    List<Map<String, String>> messages = new Gson().fromJson(outbox, new TypeToken<List<Map<String, String>>>() {}.getType());
                    for (final Map<String, String> data : messages) {
                        onMainThread(() -> deliver(data));
                    }
                }
            } catch (IOException e) {
                // the server is not up (yet): ask again after the pause
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void newToken(String newToken) {
        FirebaseMessagingService receiver = service();
        if (receiver != null) {
            receiver.onNewToken(newToken);
        }
    }

    private static void deliver(Map<String, String> data) {
        FirebaseMessagingService receiver = service();
        if (receiver != null) {
            receiver.onMessageReceived(new RemoteMessage(data));
        }
    }

    /**
     * The service declared for com.google.firebase.MESSAGING_EVENT, made once per application.
     * Null when the app declares none, or while no application runs (a host between two runs).
     */
    private static FirebaseMessagingService service() {
        Application app = ActivityThread.currentActivityThread() == null ? null : ActivityThread.currentApplication();
        if (app == null) {
            return null;
        }
        if (service == null || service.getBaseContext() != app) {
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
            if (found == null || found.isEmpty()) {
                return null;
            }
            try {
                service = (FirebaseMessagingService) Class.forName(found.get(0).serviceInfo.name).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            service.attach(app);
            service.onCreate();
        }
        return service;
    }

    /**
     * The body of the answer, or null for 404.
     */
    private static String request(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
