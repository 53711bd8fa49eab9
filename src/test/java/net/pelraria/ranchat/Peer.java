package net.pelraria.ranchat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.model.RawPushData;
import net.pelraria.common.model.User;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.GsonFactory;

import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A device played over plain HTTP against the backend stand-in (routes in stubs/server/Backend.java;
 * User-Agent = device id): another user, this device outside its app, or the operator.
 */
public class Peer {
    private static final Gson GSON = new Gson();

    public final String deviceId;
    public String pushToken;
    public String userId;
    private final List<Map<String, String>> pushes = new ArrayList<>();

    public Peer(String deviceId) {
        this.deviceId = deviceId;
    }

    /** A user on a new device of its own: a woman with a push token, and this nickname unless null. */
    public static Peer join(String nickName) {
        Peer peer = new Peer("peer-" + UUID.randomUUID());
        peer.join("FEMALE", nickName, peer.call("POST", "push/token", null));
        return peer;
    }

    /**
     * The user of this device joins (account key = device id) with the gender, and the nickname
     * and push token unless null; answers the user as the app reads it.
     */
    public User join(String gender, String nickName, String pushToken) {
        JsonObject join = new JsonObject();
        join.addProperty("device_id", deviceId);
        join.addProperty("language", "en");
        join.addProperty("gender", gender);
        if (nickName != null) {
            join.addProperty("nick_name", nickName);
        }
        if (pushToken != null) {
            join.addProperty("token", pushToken);
        }
        User user = GsonFactory.getGson().fromJson(call("POST", "user", join.toString()), User.class);
        this.pushToken = pushToken;
        userId = user.userId;
        return user;
    }

    // calls

    /**
     * One call as this device; a body starting with "{" goes as JSON, any other as form fields
     * ("a=1&b=2"). Answers the body of a 200; any other status fails the test.
     */
    public String call(String method, String path, String body) {
        return new String(call(method, path, type(body), bytes(body)), StandardCharsets.UTF_8);
    }

    /** The same with a body of this content type, in bytes. */
    public byte[] call(String method, String path, String contentType, byte[] body) {
        try {
            HttpURLConnection connection = send(method, path, contentType, body);
            int status = connection.getResponseCode();
            byte[] answer;
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                answer = in == null ? new byte[0] : in.readAllBytes();
            }
            assertEquals(method + " " + path + ": " + new String(answer, StandardCharsets.UTF_8), 200, status);
            return answer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The status of one call (its body as for call). */
    public int status(String method, String path, String body) {
        try {
            HttpURLConnection connection = send(method, path, type(body), bytes(body));
            int status = connection.getResponseCode();
            connection.disconnect();
            return status;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A GET answered with a JSON object. */
    public JsonObject get(String path) {
        return GSON.fromJson(call("GET", path, null), JsonObject.class);
    }

    /** A JSON object of these names and values, e.g. json("type", "ALL", "point", 20). */
    public static String json(Object... namesAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        }
        return json.toString();
    }

    private HttpURLConnection send(String method, String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ranchat.server.url") + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("User-Agent", deviceId);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    private static String type(String body) {
        return body != null && body.startsWith("{") ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded";
    }

    private static byte[] bytes(String body) {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    // pushes

    /** The pushes that reached this device since it last looked (the server then forgets them). */
    public List<Map<String, String>> outbox() {
        return GSON.fromJson(call("GET", "push/outbox?token=" + URLEncoder.encode(pushToken, StandardCharsets.UTF_8), null),
                new TypeToken<List<Map<String, String>>>() {}.getType());
    }

    /** Waits (up to 15 s) for a push of this type to this device and takes it, dropping those before it. */
    public Map<String, String> push(String type) {
        List<Map<String, String>> found = new ArrayList<>();
        AppTestCase.waitFor(type + " push to " + deviceId, () -> {
            pushes.addAll(outbox());
            for (int i = 0; i < pushes.size(); i++) {
                if (type.equals(pushes.get(i).get("pushType"))) {
                    found.add(pushes.get(i));
                    pushes.subList(0, i + 1).clear();
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    // routes several tests use

    /** Credits this device's user with points, as a watched rewarded ad would. */
    public void addPoints(int points) {
        call("POST", "point", json("type", "ALL", "point", points));
    }

    /** Waits for a partner of any gender speaking the language, as the app's find button does. */
    public void connect(String language) {
        call("POST", "match/connect", json("language", language, "partner_gender", "ANYONE", "version_code", 2040299));
    }

    /** A text message to the chat partner with this user id. */
    public void chat(String userId, String text) {
        call("POST", "chat", json("partner_user_id", userId, "chat_message", text));
    }

    /** Reports the user with this id. */
    public void report(String userId) {
        call("POST", "report/partner", json("partner_user_id", userId, "report_type", 1));
    }

    // this device and the operator

    /** This device, as the server knows it (its app's device id). */
    public static Peer thisDevice() {
        return new Peer(DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication()));
    }

    /** This device, with a device id of its own (the app keeps it in its "local" preferences). */
    public static Peer newDevice() {
        String deviceId = UUID.randomUUID().toString();
        RuntimeEnvironment.getApplication().getSharedPreferences("local", 0).edit()
                .putString("key_uuid", deviceId).commit();
        assertEquals("the app read its device id already", deviceId, DeviceInfo.getDeviceId(RuntimeEnvironment.getApplication()));
        return new Peer(deviceId);
    }

    /**
     * This device joined on an earlier start: the server knows its user and push token, and the
     * app has the user stored.
     */
    public static User returningUser() {
        User user = newDevice().join("MALE", null, FirebaseInstanceId.getInstance().getToken());
        AppPreferences.getInstance().setUser(user);
        return user;
    }

    /** The operator's app settings (JSON of the properties call's names), replacing earlier ones. */
    public static void setProperties(String json) {
        new Peer("operator").call("POST", "test/properties", json);
    }

    /**
     * The operator's notice push to every user, sent again until one has reached this app: its
     * push token may still be on its way to the server.
     */
    public static void notice(String message) {
        AtomicBoolean arrived = new AtomicBoolean();
        Subscription subscription = EventBus.observe(RawPushData.class).subscribe(push -> arrived.set(true));
        for (int i = 0; i < 30 && !arrived.get(); i++) {
            new Peer("operator").call("POST", "test/notice?message=" + URLEncoder.encode(message, StandardCharsets.UTF_8), null);
            AppTestCase.settle(500);
        }
        subscription.unsubscribe();
        assertTrue("no notice reached the app", arrived.get());
    }
}
