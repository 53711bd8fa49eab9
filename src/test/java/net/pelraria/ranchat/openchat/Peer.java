package net.pelraria.ranchat.openchat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device the test plays over plain HTTP against the backend stand-in (User-Agent = device id).
 */
public class Peer {
    public final String device;
    public String userId;
    public String token;

    public Peer(String device) {
        this.device = device;
    }

    /** A new device that gets a push token and joins with this nickname. */
    public static Peer join(String nickName) {
        Peer peer = new Peer("peer-" + UUID.randomUUID());
        peer.token = peer.call("POST", "push/token", null);
        JsonObject user = new Gson().fromJson(peer.call("POST", "user", "{\"gender\":\"FEMALE\",\"nick_name\":\""
                + nickName + "\",\"device_id\":\"" + peer.device + "\",\"token\":\"" + peer.token + "\"}"), JsonObject.class);
        peer.userId = user.get("user_id").getAsString();
        return peer;
    }

    public long createOpenChat(String title) {
        return json(call("POST", "open-chats", "{\"title\":\"" + title + "\",\"country\":\"en\",\"profile_id\":3}"))
                .getAsJsonObject().get("open_chat_id").getAsLong();
    }

    /** The pushes waiting for this device. */
    public JsonArray outbox() {
        return json(call("GET", "push/outbox?token=" + token, null)).getAsJsonArray();
    }

    public static JsonElement json(String text) {
        return new Gson().fromJson(text, JsonElement.class);
    }

    /**
     * One call as this device; a body starting with "{" is sent as JSON, any other as form
     * fields. Answers the body, or fails on a status other than 200.
     */
    public String call(String method, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("ranchat.server.url") + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", device);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException(method + " " + path + ": " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
