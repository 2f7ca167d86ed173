/*
 * Stand-in for the vendor REST API, a server that can't be had here. It runs on this machine
 * (the JDK's com.sun.net.httpserver), holds its data in memory and does the real work for the
 * paths that the app's presenters call. Every request must carry the headers VolleyResponse sends:
 * x-api-key and the Basic credentials that the settings give (VENDOR_API_KEY,
 * VENDOR_CREDENTIALS_KEY, VENDOR_CREDENTIALS_VALUE), and, once signed in, "Authorization-Jwt: Jwt
 * <token>". It listens where VENDOR_BASE_URL points. Errors answer 400/401/403 with
 * {"message": ..., "errors": {...}}, as ErrorHandler reads them.
 * Start it alone with: mvn -B test-compile exec:exec@api (README).
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    static HttpServer server;
    static ApiData data;
    static final Map<String, JSONObject> sessions = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Vendor API stand-in listening at " + setting("VENDOR_BASE_URL"));
    }

    /** Starts the server once per process, with fresh data. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        reset();
        URI base = URI.create(setting("VENDOR_BASE_URL"));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> handle(exchange, base.getPath()));
        server.start();
    }

    /** Puts the data back as it was at the start. */
    public static synchronized void reset() {
        data = new ApiData();
        sessions.clear();
    }

    static String setting(String name) {
        String value = System.getenv(name);
        return value == null ? "" : value;
    }

    static synchronized void handle(HttpExchange exchange, String basePath) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath().substring(basePath.length());
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String credentials = setting("VENDOR_CREDENTIALS_KEY") + ":" + setting("VENDOR_CREDENTIALS_VALUE");
            String basic = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
            JSONObject vendor = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization-Jwt")));
            if (path.isEmpty()) {
                body = "Vendor API stand-in";
            } else if (!setting("VENDOR_API_KEY").equals(exchange.getRequestHeaders().getFirst("x-api-key"))
                    || !basic.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body = error("The API key or the client credentials are wrong.", null, null).toString();
            } else if (vendor == null && !path.equals("login") && !path.equals("retrieve")) {
                status = 401;
                body = error("Please sign in again.", null, null).toString();
            } else {
                body = data.answer(path, params, vendor, sessions).toString();
            }
        } catch (ApiError e) {
            status = e.status;
            body = e.body.toString();
        } catch (Exception e) {
            status = 500;
            body = "{\"message\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") || body.startsWith("[")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads a=1&b=2& (Volley ends a body with &) into a map. */
    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** {"message": message, "errors": {field: [fieldError]}}; the errors only with a field. */
    static JSONObject error(String message, String field, String fieldError) {
        try {
            JSONObject json = new JSONObject().put("message", message);
            if (field != null) {
                json.put("errors", new JSONObject().put(field, new JSONArray().put(fieldError)));
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A refused request: its status and its error body. */
    static class ApiError extends RuntimeException {
        final int status;
        final JSONObject body;

        ApiError(int status, String message, String field, String fieldError) {
            super(message);
            this.status = status;
            this.body = error(message, field, fieldError);
        }
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
