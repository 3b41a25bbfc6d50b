/*
 * Stand-in for Instagram's and Twitter's web APIs, which can't be reached here: a small HTTP
 * server on 127.0.0.1 that tests and the launcher start, answering from a JSON data file.
 * Twitter: the app-only token, and statuses/show/<id>.json for the tweets the file holds (others get
 * Twitter's not-found answer). Instagram: a plain sign-in stand-in (any non-empty user and password
 * gets a session), the session's reels tray and a user's story items.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {
    private static final Pattern TWEET = Pattern.compile("/1\\.1/statuses/show/(\\d+)\\.json");
    private static final Pattern REEL = Pattern.compile("/api/v1/feed/user/(\\w+)/reel_media/");
    private final JSONObject twitter, instagram;
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public ApiStandIn(InputStream data) throws Exception {
        JSONObject json = new JSONObject(read(data));
        twitter = json.getJSONObject("twitter");
        instagram = json.getJSONObject("instagram");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "{\"errors\":[{\"message\":\"" + e + "\"}]}");
            }
        });
    }

    /**
     * Starts serving and points the app at this server; returns its address.
     */
    public String start() {
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
        System.setProperty("twitter4j.oauth2.tokenURL", base + "/oauth2/token");
        System.setProperty("instagram.api", base);
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Matcher tweet = TWEET.matcher(path), reel = REEL.matcher(path);
        if (path.equals("/oauth2/token")) {
            // The request's credentials are never checked here, and any call gets a fresh random
            // bearer token, unlike Twitter, which rejects a wrong consumer key or secret.
            send(ex, 200, new JSONObject().put("token_type", "bearer").put("access_token", UUID.randomUUID()).toString());
        } else if (tweet.matches()) {
            JSONObject status = twitter.optJSONObject(tweet.group(1));
            if (status == null) send(ex, 404, "{\"errors\":[{\"code\":144,\"message\":\"No status found with that ID.\"}]}");
            else send(ex, 200, status.toString());
        } else if (path.equals("/api/v1/accounts/login/")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : read(ex.getRequestBody()).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            // Unlike Instagram, the account id here is computed from the user name, so the same
            // name always gets the same id.
            String user = form.getOrDefault("username", ""), pk = String.valueOf(Math.abs(user.hashCode()));
            if (user.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
                send(ex, 400, "{\"status\":\"fail\",\"message\":\"Please fill in your username and password.\"}");
                return;
            }
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID() + "; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + pk + "; Path=/");
            send(ex, 200, new JSONObject().put("status", "ok")
                    .put("logged_in_user", new JSONObject().put("pk", pk).put("username", user)).toString());
        } else if (!path.startsWith("/api/v1/feed/")) {
            send(ex, 404, "{\"status\":\"fail\",\"message\":\"Page not found\"}");
        } else if (!signedIn(ex)) {
            send(ex, 403, "{\"status\":\"fail\",\"message\":\"login_required\"}");
        } else if (path.equals("/api/v1/feed/reels_tray/")) {
            send(ex, 200, new JSONObject().put("status", "ok").put("tray", instagram.getJSONArray("tray")).toString());
        } else if (reel.matches() && instagram.getJSONObject("reels").has(reel.group(1))) {
            send(ex, 200, new JSONObject().put("status", "ok").put("items", instagram.getJSONObject("reels").getJSONArray(reel.group(1))).toString());
        } else {
            send(ex, 404, "{\"status\":\"fail\",\"message\":\"Not found\"}");
        }
    }

    private boolean signedIn(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("sessionid=([^;]+)").matcher(cookie == null ? "" : cookie);
        return m.find() && sessions.contains(m.group(1));
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
