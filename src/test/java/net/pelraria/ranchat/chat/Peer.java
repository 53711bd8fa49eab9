package net.pelraria.ranchat.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
import java.util.UUID;

import static org.junit.Assert.assertTrue;

/**
 * The second user of a test, played over plain HTTP against the backend stand-in: its own device
 * id (User-Agent) and push token, whose outbox it reads itself.
 */
public class Peer {
    private static final Gson GSON = new Gson();
    public final String deviceId = UUID.randomUUID().toString();
    public final String token;
    public final String userId;
    private final List<JsonObject> pushes = new ArrayList<>();

    /** Joins with a gender ("MALE"/"FEMALE") and a push token. */
    public Peer(String gender) {
        token = call(deviceId, "POST", "push/token", null);
        JsonObject join = new JsonObject();
        join.addProperty("token", token);
        join.addProperty("device_id", deviceId);
        join.addProperty("language", "en");
        join.addProperty("gender", gender);
        join.addProperty("client_type", 1);
        userId = GSON.fromJson(call(deviceId, "POST", "user", join), JsonObject.class).get("user_id").getAsString();
    }

    /** Waits for a partner (any gender) speaking the language. */
    public void connect(String language) {
        JsonObject info = new JsonObject();
        info.addProperty("device_id", deviceId);
        info.addProperty("platform", 1);
        info.addProperty("version_code", 2040299);
        info.addProperty("language", language);
        info.addProperty("gender", "FEMALE");
        info.addProperty("partner_gender", "ANYONE");
        call(deviceId, "POST", "match/connect", info);
    }

    public void chat(String partnerId, String text) {
        JsonObject chat = new JsonObject();
        chat.addProperty("partner_user_id", partnerId);
        chat.addProperty("chat_message", text);
        call(deviceId, "POST", "chat", chat);
    }

    public void typing(String partnerId) {
        JsonObject typing = new JsonObject();
        typing.addProperty("partner_user_id", partnerId);
        call(deviceId, "POST", "chat/typing", typing);
    }

    /** A paid message that opens the ended chat again (the peer is given the points). */
    public void reconnect(String partnerId, String message) {
        JsonObject point = new JsonObject();
        point.addProperty("type", "ALL");
        point.addProperty("point", 20);
        call(deviceId, "POST", "point", point);
        try {
            call(deviceId, "POST", "chat/reconnect?user_id=" + partnerId + "&message=" + URLEncoder.encode(message, "UTF-8"), null);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void disconnect(String partnerId) {
        JsonObject disconnect = new JsonObject();
        disconnect.addProperty("partner_user_id", Long.parseLong(partnerId));
        call(deviceId, "POST", "disconnect", disconnect);
    }

    public void report(String partnerId) {
        JsonObject report = new JsonObject();
        report.addProperty("partner_user_id", Long.parseLong(partnerId));
        report.addProperty("report_type", 0);
        report.addProperty("reason", "[ad]");
        call(deviceId, "POST", "report/partner", report);
    }

    /** The user of the device as the server holds it. */
    public static JsonObject user(String deviceId) {
        return GSON.fromJson(call(deviceId, "GET", "user", null), JsonObject.class);
    }

    /** Waits up to 15 s for a push of this type, dropping those before it. */
    public JsonObject push(String type) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            for (JsonObject push : pushes) {
                if (type.equals(push.get("pushType").getAsString())) {
                    pushes.subList(0, pushes.indexOf(push) + 1).clear();
                    return push;
                }
            }
            assertTrue("no " + type + " push for the peer", System.currentTimeMillis() < end);
            for (JsonElement push : GSON.fromJson(call(deviceId, "GET", "push/outbox?token=" + token, null), JsonArray.class)) {
                pushes.add(push.getAsJsonObject());
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * One call as the device with this id (form fields go in the path's query); the body of the
     * answer, which must be 200.
     */
    public static String call(String deviceId, String method, String path, JsonObject json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ranchat.server.url") + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", deviceId);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            String text = body.toString("UTF-8");
            assertTrue(method + " " + path + " answered " + status + " " + text, status == 200);
            return text;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
