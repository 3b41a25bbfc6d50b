/*
 * Talks to Instagram's JSON API over HttpURLConnection and keeps all state in static fields shared
 * across the app. login, or BGetaway restoring the saved values, must set userID and sessionID
 * before getUserList or getUserData, because get sends only those two as its cookie. Results are
 * left in the static lists userList and userResults rather than returned. Every call does network
 * I/O synchronously, so the shown callers run them on background threads.
 */
package com.daltedor.tdownloader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instagram's API: sign-in, the users of the reels tray and a user's story items. The system
 * property "instagram.api" points the requests at another host; the path is kept.
 */
public class BInstagram {

    /**
     * userID and sessionID are the only values get sends; cookies and csrf are filled by login and
     * read back only when BLoginPage saves them.
     */
    static String userID = "";
    static String sessionID = "";
    static String cookies = "";
    static String csrf = "";
    /**
     * Replaced by a new list on each successful getUserList, so an adapter still holding the old
     * list keeps showing it.
     */
    static ArrayList<user> userList = new ArrayList<>();
    /**
     * Cleared and refilled in place by getUserData, so it holds the items of the most recently
     * requested user.
     */
    static ArrayList<usermapdata> userResults = new ArrayList<>();

    static void setUserID(String id) {
        userID = id;
    }

    static void setSessionID(String id) {
        sessionID = id;
    }

    /**
     * The address with its scheme and host taken from the setting.
     */
    static String address(String url) {
        URI uri = URI.create(url);
        return System.getProperty("instagram.api", uri.getScheme() + "://" + uri.getAuthority()) + uri.getRawPath();
    }

    /**
     * Signs in; on success keeps the user id, the session, the csrf token and the cookies.
     */
    static boolean login(String username, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address("https://i.instagram.com/api/v1/accounts/login/")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                // Both fields are URL-encoded, so characters like & or = in the password cannot
                // split the form.
                out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
            }
            // Any non-200 status, including a rejected password, returns false before the body is
            // read.
            if (c.getResponseCode() != 200) return false;
            JSONObject body = new JSONObject(read(c.getInputStream()));
            // A 200 reply whose status is not "ok" also counts as failure.
            if (!"ok".equals(body.optString("status"))) return false;
            StringBuilder jar = new StringBuilder();
            // getHeaderFields keys can differ in case and include a null key for the status line;
            // equalsIgnoreCase handles both, returning false for null.
            for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
                for (String cookie : header.getValue()) {
                    // Only the name=value part before the first ';' is kept, dropping attributes
                    // such as Path, and pairs are joined with "; " as in a Cookie header. Example:
                    // "sessionid=abc; Path=/" adds "sessionid=abc" and sets sessionID to "abc",
                    // because "sessionid=" is 10 characters.
                    String pair = cookie.split(";", 2)[0];
                    jar.append(jar.length() > 0 ? "; " : "").append(pair);
                    if (pair.startsWith("sessionid=")) sessionID = pair.substring(10);
                    if (pair.startsWith("csrftoken=")) csrf = pair.substring(10);
                }
            }
            cookies = jar.toString();
            // A body without logged_in_user.pk throws into the catch; success also needs a session
            // cookie, so userID can change while false is returned.
            userID = body.getJSONObject("logged_in_user").getString("pk");
            return !sessionID.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills userList with the users of the reels tray.
     */
    static boolean getUserList(String url) {
        try {
            // url passes through address, so only its path is used when instagram.api is set.
            JSONArray tray = get(url).getJSONArray("tray");
            ArrayList<user> users = new ArrayList<>();
            // A tray entry without "user", "pk" or "username" throws and aborts the whole refresh,
            // while a missing picture becomes an empty string through optString.
            for (int i = 0; i < tray.length(); i++) {
                JSONObject u = tray.getJSONObject(i).getJSONObject("user");
                users.add(new user(u.getString("pk"), u.getString("username"), u.optString("profile_pic_url")));
            }
            // Assigned only after every entry parsed, so a failure never leaves userList half
            // built.
            userList = users;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills userResults with the story items of one user.
     */
    static boolean getUserData(user owner) {
        try {
            // Fetched before clearing, so a failed request or a missing "items" array leaves the
            // previous results in place.
            JSONArray items = get("https://i.instagram.com/api/v1/feed/user/" + owner.getId() + "/reel_media/").getJSONArray("items");
            userResults.clear();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Items whose media_type is 2 are treated as videos; any other or missing value,
                // which optInt turns into 0, counts as a picture.
                boolean isVideo = item.optInt("media_type") == 2;
                // Takes the first image candidate and, for videos, the first video version; an
                // empty array throws and stops the remaining items.
                String picture = item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url");
                String video = isVideo ? item.getJSONArray("video_versions").getJSONObject(0).getString("url") : "";
                userResults.add(new usermapdata(owner.getUsername(), isVideo, video, picture));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends only ds_user_id and sessionid as cookies; a non-200 code or a non-"ok" status becomes
     * an IOException carrying the code or the server's message.
     */
    private static JSONObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address(url)).openConnection();
        c.setRequestProperty("Cookie", "ds_user_id=" + userID + "; sessionid=" + sessionID);
        if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
        JSONObject body = new JSONObject(read(c.getInputStream()));
        if (!"ok".equals(body.optString("status"))) throw new IOException(body.optString("message"));
        return body;
    }

    /**
     * Copies 8 KB chunks until read returns -1 or 0, then decodes all bytes as UTF-8 at once, so
     * multi-byte characters split across chunks stay intact.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * A user of the reels tray.
     */
    static class user {
        /**
         * picture can be empty when the tray entry has none; BUserLista checks for an http prefix
         * before loading it.
         */
        private final String id, username, picture;

        user(String id, String username, String picture) {
            this.id = id;
            this.username = username;
            this.picture = picture;
        }

        String getId() {
            return id;
        }

        String getUsername() {
            return username;
        }

        String getPicture() {
            return picture;
        }
    }

    /**
     * One story item: a picture, and for a video its address.
     */
    static class usermapdata {
        /**
         * getUserData leaves video empty for pictures and sets picture to the first image
         * candidate, for videos too.
         */
        private final String username, video, picture;
        private final boolean isVideo;

        usermapdata(String username, boolean isVideo, String video, String picture) {
            this.username = username;
            this.isVideo = isVideo;
            this.video = video;
            this.picture = picture;
        }

        String getUsername() {
            return username;
        }

        boolean getIsVideo() {
            return isVideo;
        }

        String getVideo() {
            return video;
        }

        String getPicture() {
            return picture;
        }
    }
}
