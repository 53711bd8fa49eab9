package net.pelraria.ranchat.friends;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The other user of a friends test, played over plain HTTP against the backend stand-in: its own
 * device id (User-Agent) and push token, whose outbox the test reads instead of a device.
 */
public class SecondUser {
    final String deviceId = "second-" + UUID.randomUUID();
    private final List<Map<String, String>> pushes = new ArrayList<>();
    public final String pushToken;
    public final String userId;

    /** Joins as a new female user with this nickname and a push token of its own. */
    public SecondUser(String nickName) {
        pushToken = call("POST", "push/token", null);
        String json = "{\"device_id\":\"" + deviceId + "\",\"language\":\"en\",\"gender\":\"FEMALE\",\"nick_name\":\""
                + nickName + "\",\"token\":\"" + pushToken + "\",\"client_type\":1}";
        userId = (String) new Gson().fromJson(call("POST", "user", json), Map.class).get("user_id");
    }

    /** One call that must answer 200; form is "a=1&b=2" (or JSON when it starts with "{"). */
    public String call(String method, String path, String form) {
        return call(deviceId, method, path, form);
    }

    static String call(String deviceId, String method, String path, String form) {
        int[] status = new int[1];
        String body = request(deviceId, method, path, form, status);
        assertEquals(method + " " + path + ": " + body, 200, status[0]);
        return body;
    }

    /** The status of one call. */
    public int status(String method, String path, String form) {
        int[] status = new int[1];
        request(deviceId, method, path, form, status);
        return status[0];
    }

    /** Credits the user of a device with points, as a watched rewarded ad would. */
    public static void creditPoints(String deviceId, int points) {
        call(deviceId, "POST", "point", "{\"type\":\"ALL\",\"point\":" + points + "}");
    }

    /** The users the server finds by this part of a nickname, as JSON maps. */
    public List<Map<String, Object>> search(String keyword) throws UnsupportedEncodingException {
        return new Gson().fromJson(call("GET", "users/search?keyword=" + URLEncoder.encode(keyword, "UTF-8")
                + "&start_time=" + (System.currentTimeMillis() + 1000), null),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /** Waits (up to 15 s) until a push of this type has reached this user, and takes it. */
    public Map<String, String> push(String pushType) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            pushes.addAll(new Gson().<List<Map<String, String>>>fromJson(
                    call("GET", "push/outbox?token=" + pushToken, null),
                    new TypeToken<List<Map<String, String>>>() {}.getType()));
            for (Map<String, String> push : pushes) {
                if (pushType.equals(push.get("pushType"))) {
                    pushes.remove(push);
                    return push;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no " + pushType + " push reached user " + userId);
        return null;
    }

    private static String request(String deviceId, String method, String path, String form, int[] status) {
        try {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(System.getProperty("ranchat.server.url") + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", deviceId);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", form.startsWith("{")
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            status[0] = connection.getResponseCode();
            InputStream in = status[0] < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
