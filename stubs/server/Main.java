package server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the API server, the match server and the push sender): a JDK
 * HTTP server on 127.0.0.1 with its state in memory (Backend). Start it with
 * java -cp <classes>:<gson.jar> server.Main [port] (default 8080) and start the app with
 * -Dranchat.server.url=http://127.0.0.1:<port>/.
 */
public class Main {
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend backend = new Backend();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(backend, exchange));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("backend stand-in listening on http://127.0.0.1:" + port + "/");
    }

    /**
     * A result of null is an empty 200, a String is sent as text, a Media as its bytes, anything
     * else as JSON. A Fail becomes the app's error body {code, message}.
     */
    private static void answer(Backend backend, HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result = backend.handle(new Request(exchange));
            if (result == null) {
                out = new byte[0];
            } else if (result instanceof Backend.Media) {
                type = ((Backend.Media) result).type;
                out = ((Backend.Media) result).bytes;
            } else if (result instanceof String) {
                type = "text/plain; charset=utf-8";
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
            } else {
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail fail) {
            status = fail.code;
            out = error(fail.code, fail.getMessage());
        } catch (JsonParseException | IllegalArgumentException e) {
            status = 400;
            out = error(400, String.valueOf(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error(500, String.valueOf(e));
        }
        if (status != 200 || !exchange.getRequestURI().getPath().endsWith("/push/outbox")) {
            System.out.println(status + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private static byte[] error(int code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        return GSON.toJson(error).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * An answer other than 200, with the message the app's ApiError carries.
     */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One call: its route ("DELETE friends/*", numbers in the path become *), the number in the
     * path, the query and form fields, a JSON body or multipart parts, and the caller's headers.
     */
    static class Request {
        final String route;
        final long id;
        final Map<String, String> params = new HashMap<>();
        final JsonObject json;
        final Map<String, Backend.Media> parts = new HashMap<>();
        final String deviceId;
        final String token;
        final String baseUrl;

        Request(HttpExchange exchange) throws IOException {
            String[] segments = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            long number = -1;
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].matches("\\d+")) {
                    number = Long.parseLong(segments[i]);
                    segments[i] = "*";
                }
            }
            route = exchange.getRequestMethod() + " " + String.join("/", segments);
            id = number;
            deviceId = exchange.getRequestHeaders().getFirst("User-Agent");
            token = exchange.getRequestHeaders().getFirst("Token");
            baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            addFields(exchange.getRequestURI().getRawQuery());

            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("application/json")) {
                json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            } else {
                json = null;
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    addFields(new String(body, StandardCharsets.UTF_8));
                } else if (contentType.startsWith("multipart/form-data")) {
                    readParts(body, contentType.substring(contentType.indexOf("boundary=") + 9));
                }
            }
        }

        String param(String name) {
            return params.get(name);
        }

        private void addFields(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String field : encoded.split("&")) {
                int equals = field.indexOf('=');
                String name = equals < 0 ? field : field.substring(0, equals);
                String value = equals < 0 ? "" : field.substring(equals + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /**
         * Each part is "--boundary", its headers (name and Content-Type), a blank line and its
         * bytes, up to the next CRLF--boundary.
         */
        private void readParts(byte[] body, String boundary) {
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int at = indexOf(data, delimiter, 0);
            while (at >= 0 && data[at + delimiter.length] != '-') {
                int headersStart = at + delimiter.length + 2;
                int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(data, delimiter, headersEnd + 4);
                String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String name = headers.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                String type = headers.toLowerCase().contains("content-type:")
                        ? headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n]*).*", "$1")
                        : "application/octet-stream";
                parts.put(name, new Backend.Media(Arrays.copyOfRange(data, headersEnd + 4, next), type));
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            for (int i = from; i <= data.length - what.length; i++) {
                int j = 0;
                while (j < what.length && data[i + j] == what[j]) {
                    j++;
                }
                if (j == what.length) {
                    return i;
                }
            }
            return -1;
        }
    }
}
