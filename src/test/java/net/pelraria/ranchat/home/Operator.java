package net.pelraria.ranchat.home;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.firebase.iid.FirebaseInstanceId;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.model.RawPushData;
import net.pelraria.common.model.User;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.GsonFactory;

import net.pelraria.ranchat.AppTestCase;

import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Plays, over plain HTTP against the backend stand-in, what is not this device's app: other
 * devices (User-Agent = device id), this device before the test began, and the operator (the
 * stand-in's test routes).
 */
public final class Operator {

    /**
     * Answers the body of a 200; any other status fails the test.
     */
    public static String call(String deviceId, String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(System.getProperty("ranchat.server.url") + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", deviceId);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
                for (int b; in != null && (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            String text = body.toString("UTF-8");
            if (status != 200) {
                throw new AssertionError(method + " " + path + ": " + status + " " + text);
            }
            return text;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A user joins on the device (account key = device id), with the device's push token if any.
     */
    public static User join(String deviceId, String pushToken) {
        String json = call(deviceId, "POST", "user", "{\"gender\":\"MALE\",\"device_id\":\"" + deviceId
                + "\",\"language\":\"en\"" + (pushToken == null ? "" : ",\"token\":\"" + pushToken + "\"") + "}");
        return GsonFactory.getGson().fromJson(json, User.class);
    }

    /**
     * This device, with a device id of its own (the app keeps it in its "local" preferences).
     */
    public static String newDevice() {
        String deviceId = UUID.randomUUID().toString();
        RuntimeEnvironment.getApplication().getSharedPreferences("local", 0).edit()
                .putString("key_uuid", deviceId).commit();
        assertEquals("the app read its device id already", deviceId, DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication()));
        return deviceId;
    }

    /**
     * This device joined on an earlier start: the server knows its user and push token, and the
     * app has the user stored.
     */
    public static User returningUser() {
        User user = join(newDevice(), FirebaseInstanceId.getInstance().getToken());
        AppPreferences.getInstance().setUser(user);
        return user;
    }

    /**
     * The operator's app settings (JSON of the properties call's names), replacing earlier ones.
     */
    public static void setProperties(String json) {
        call("operator", "POST", "test/properties", json);
    }

    /**
     * The operator's notice push to every user, sent again until one has reached this app: its
     * push token may still be on its way to the server.
     */
    public static void notice(String message) throws Exception {
        AtomicBoolean arrived = new AtomicBoolean();
        Subscription subscription = EventBus.observe(RawPushData.class).subscribe(push -> arrived.set(true));
        for (int i = 0; i < 30 && !arrived.get(); i++) {
            call("operator", "POST", "test/notice?message=" + URLEncoder.encode(message, "UTF-8"), null);
            AppTestCase.settle(500);
        }
        subscription.unsubscribe();
        assertTrue("no notice reached the app", arrived.get());
    }
}
