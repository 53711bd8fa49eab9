package net.pelraria.ranchat.media;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.pelraria.common.api.ApiClient;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.constant.ClientPlatform;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.UserInfo;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.ChatActivity;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static net.pelraria.ranchat.AppTestCase.follow;
import static net.pelraria.ranchat.AppTestCase.tap;
import static net.pelraria.ranchat.AppTestCase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat partner, a second user played over plain HTTP against the backend stand-in (routes in
 * stubs/server/Backend.java; User-Agent = device id), and the way to a chat screen with it.
 */
class Partner {
    private static final Gson GSON = new Gson();

    final String device = "partner-" + UUID.randomUUID();
    final String pushToken;
    private final List<Map<String, String>> pushes = new ArrayList<>();

    Partner() throws IOException {
        pushToken = new String(call("POST", "push/token", null, null), StandardCharsets.UTF_8);
        call("POST", "user", "application/json", json("gender", "FEMALE", "token", pushToken, "device_id", device));
    }

    /**
     * A new user joins through the launcher and is matched with this partner: the app asks the
     * match server as its waiting screen does, and the connect push opens the chat screen.
     */
    ActivityController<ChatActivity> openChat() throws IOException {
        // Installed apps are signed; the app's upload stamp is made from its signature.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("login controls", () -> splash.findViewById(R.id.gender_button).isShown());
        tap(splash.findViewById(R.id.gender_button));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.male_button));
        tap(splash.findViewById(R.id.submit_button));
        waitFor("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ListActivity list = follow(splash, ListActivity.class);

        // The app's push token is bound once the server knows its owner: typing to it is then
        // refused as "not chatting" (403) rather than as an unknown token (404).
        waitFor("the app's push token on the server", () -> AppPreferences.getInstance().getToken() != null
                && status("POST", "chat/typing", json("partner_token", AppPreferences.getInstance().getToken())) == 403);
        String language = DeviceInfo.getLanguage();
        call("POST", "match/connect", "application/json",
                json("language", language, "partner_gender", "ANYONE", "version_code", 2040299));
        ApiClient.getInstance().connect(new UserInfo(DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication()),
                ClientPlatform.Android.getValue(), 2040299, language, Gender.Male, Gender.Anyone))
                .toBlocking().first();
        waitFor("the chat screen", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, chat).setup();
    }

    /**
     * Waits for the next push of this type to the partner and returns it.
     */
    Map<String, String> push(String type) {
        Map<String, String>[] found = new Map[1];
        waitFor(type + " push to the partner", () -> {
            try {
                pushes.addAll(GSON.fromJson(new String(call("GET", "push/outbox?token="
                        + URLEncoder.encode(pushToken, "UTF-8"), null, null), StandardCharsets.UTF_8),
                        new TypeToken<List<Map<String, String>>>() {}.getType()));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            for (Map<String, String> push : pushes) {
                if (type.equals(push.get("pushType"))) {
                    pushes.remove(push);
                    found[0] = push;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Sends a media message to the app's user, as the partner's app does: route chat/image,
     * chat/voice or chat/video, and the multipart parts as name, file name, bytes.
     */
    void sendMedia(String route, String toUserId, Object... parts) throws IOException {
        String boundary = "partner-" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i += 3) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parts[i]
                    + "\"; filename=\"" + parts[i + 1] + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write((byte[]) parts[i + 2]);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        call("POST", route + "?user_id=" + toUserId, "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    /**
     * The bytes behind a URL the server handed out.
     */
    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return read(in);
        }
    }

    private byte[] call(String method, String route, String type, byte[] body) throws IOException {
        HttpURLConnection connection = open(method, route, type, body);
        try {
            assertEquals(method + " " + route, 200, connection.getResponseCode());
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private int status(String method, String route, byte[] body) {
        try {
            HttpURLConnection connection = open(method, route, "application/json", body);
            int status = connection.getResponseCode();
            connection.disconnect();
            return status;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private HttpURLConnection open(String method, String route, String type, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ranchat.server.url") + route).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("User-Agent", device);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    private static byte[] json(Object... namesAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
