// Stand-in for the app's server, for tests and the start command. It is not the real server: it keeps
// users, tokens, 2FA codes, spaces, boards, notification settings, favourite metrics, avatars and
// devices in memory, loaded from a seed file, and answers the calls the app's DataboxApi makes.
package com.lanteto.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@link #start(Path)}; point the app at it with
 * {@code SdkConfig.setEnvironment(new Environment(Mode.Live, server.url() + "/", server.url(), "x"))}.
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int RESEND_INTERVAL = 30;

    // ---- seed model (field names are the seed file's keys) ----
    static final class Seed { List<Space> spaces = new ArrayList<>(); List<User> users = new ArrayList<>(); }
    static final class Space {
        int id; String companyName; boolean isEnterprise; JsonObject branding;
        List<Board> boards = new ArrayList<>(); List<Item> alerts = new ArrayList<>();
        List<Item> scorecards = new ArrayList<>(); JsonArray favoriteMetrics = new JsonArray(); JsonArray goals = new JsonArray();
    }
    static final class Board {
        long id; String color; String name; String token; String url; int sort; boolean hidden;
        List<Map<String, String>> sources = new ArrayList<>(); boolean isLight;
    }
    static final class Item { long id; String name; String title; String subtitle; String avatarUrl; boolean isEnabled = true; }
    static final class User {
        int id; String email; String password; String name; String role; int level; String timezone;
        int twoFactor; String phoneNumber; boolean sso; int unopened; long created; List<Integer> spaces = new ArrayList<>();
        transient String avatar; transient Map<String, Boolean> notifications = new HashMap<>();
    }
    private record Session(String token, User user, int spaceId) { }
    private record Pending(User user, String code) { }
    private record Reply(int status, String type, byte[] body, String location) { }
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    // ---- state ----
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<Integer, Space> spaces = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();          // lower-case e-mail -> user
    private final Map<String, Session> tokens = new HashMap<>();            // access token -> session
    private final Map<String, Pending> pendingTwoFactor = new HashMap<>();  // temp token -> user + code
    private final Map<String, String> lastCodes = new HashMap<>();          // e-mail -> last 2FA code sent
    private final Map<String, User> ssoTokens = new HashMap<>();            // one-use SSO token -> user
    private final Map<String, Integer> resetMails = new HashMap<>();
    private final Map<String, String> subscription = new HashMap<>();       // set only by setSubscriptionStatus
    private final Map<String, List<String>> devices = new LinkedHashMap<>();
    private final List<String> deliveries = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String minimumApiVersion;
    private int avatarCounter;

    private StubServer(Path seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Seed seed;
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, Seed.class);
        }
        for (Space s : seed.spaces) {
            for (Board b : s.boards) b.url = base + "/m/databoards/" + b.token;
            if (s.branding != null && str(s.branding, "logo") != null && str(s.branding, "logo").startsWith("/")) s.branding.addProperty("logo", base + str(s.branding, "logo"));
            spaces.put(s.id, s);
        }
        for (User u : seed.users) users.put(u.email.toLowerCase(Locale.ROOT), u);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ---- public API for tests and the start command ----
    public static StubServer start(Path seed) throws IOException {
        StubServer server = new StubServer(seed);
        server.http.start();
        return server;
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:41234 */
    public String url() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The only way to change what GET /me reports; every user starts at "trial_ended". */
    public synchronized void setSubscriptionStatus(String email, String status) { subscription.put(key(email), status); }

    /** Requests whose Accept header names an older API version get 410 (as an outdated app would). */
    public synchronized void setMinimumApiVersion(String version) { minimumApiVersion = version; }

    /** Deletes a board on the server, as a user of the web app would. */
    public synchronized void deleteBoard(long id) { for (Space s : spaces.values()) s.boards.removeIf(b -> b.id == id); }

    /** The last two-factor code "sent" to the user (by SMS, or shown by the authenticator app). */
    public synchronized String lastTwoFactorCode(String email) { return lastCodes.get(key(email)); }

    public synchronized int resetMailsSent(String email) { return resetMails.getOrDefault(key(email), 0); }

    public synchronized List<String> deviceTokens(String email) { return new ArrayList<>(devices.getOrDefault(key(email), List.of())); }

    public synchronized List<String> confirmedDeliveries() { return new ArrayList<>(deliveries); }

    /** Each tracked event as compact JSON: {"user":e-mail,"type":...,"data":{...}}. */
    public synchronized List<String> trackedEvents() { return new ArrayList<>(events); }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Path.of(args.length > 0 ? args[0] : "stubs/server/seed.json"));
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----
    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) { reply = route(ex, body); }
        } catch (Fail f) {
            reply = error(f.status, f.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, "Internal error: " + e);
        }
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        ex.close();
    }

    private Reply route(HttpExchange ex, String body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        Matcher m;
        if (!path.startsWith("/login/") && !path.startsWith("/avatars/") && !(method.equals("GET") && isWebPage(path))) {
            checkVersion(ex.getRequestHeaders().getFirst("Accept"));
        }
        switch (method + " " + path) {
            case "POST /auth/login": return json(login(body));
            case "POST /auth/login/2fa/verify": return json(verifyTwoFactor(body));
            case "POST /auth/login/2fa/send": return json(sendTwoFactor(body));
            case "POST /auth/forgot": return json(forgot(form(body)));
            case "POST /auth/reset": return json(changePassword(auth(ex), form(body)));
            case "GET /me": return json(loginJson(auth(ex)));
            case "POST /me/avatar": return json(uploadAvatar(auth(ex), body));
            case "GET /m/boards/all": return json(boardsJson(space(auth(ex))));
            case "POST /boards/order": return json(orderBoards(space(auth(ex)), body));
            case "GET /m/alerts": return json(itemsJson(auth(ex), "alerts"));
            case "GET /m/scorecards": return json(itemsJson(auth(ex), "scorecards"));
            case "PUT /m/notifications": return json(setNotifications(auth(ex), body));
            case "GET /metrics/favorites": return json(favorites(space(auth(ex)), query));
            case "POST /notifications/register": return json(register(auth(ex), form(body)));
            case "POST /tracking": return json(track(auth(ex), body));
            case "GET /login/sso": return ssoStart(query);
            case "GET /login/sso/callback": return html(200, page("Signed in", "light", "<p>Signed in with single sign-on. Returning to the app…</p>"));
            default: break;
        }
        if (method.equals("PUT") && (m = Pattern.compile("/boards/(\\d+)").matcher(path)).matches()) {
            return json(updateBoard(space(auth(ex)), Long.parseLong(m.group(1)), body));
        }
        if (method.equals("POST") && (m = Pattern.compile("/spaces/switch/(-?\\d+)").matcher(path)).matches()) {
            return json(switchSpace(auth(ex), Integer.parseInt(m.group(1))));
        }
        if (method.equals("PUT") && (m = Pattern.compile("/messages/delivery-confirmation/([^/]+)").matcher(path)).matches()) {
            auth(ex);
            deliveries.add(decode(m.group(1)));
            JsonObject o = new JsonObject();
            o.addProperty("id", decode(m.group(1)));
            o.addProperty("delivered", true);
            return json(o);
        }
        if (method.equals("GET") && path.startsWith("/avatars/")) {
            byte[] img = avatars.get(path);
            if (img == null) throw new Fail(404, "Not found.");
            return new Reply(200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", img, null);
        }
        if (method.equals("GET") && path.startsWith("/brand/")) return brandLogo(path);
        if (method.equals("GET") && isWebPage(path)) return webPage(path, query);
        throw new Fail(404, "Not found: " + method + " " + path);
    }

    // ---- auth ----
    private JsonObject login(String body) {
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {            // {"code":..., "provider":"googlemobile"|"saml", "from":"android", "onlyLogin":true}
            JsonObject o = parseObject(trimmed);
            String code = str(o, "code");
            String provider = str(o, "provider");
            if (code == null || code.isBlank() || provider == null) throw new Fail(400, "Sign-in token and provider are required.");
            User user;
            if (provider.equals("googlemobile")) {
                // This stub does not check the id token's signature, issuer or expiry, as Google's
                // id token verification does. Any token whose payload names a seeded e-mail signs
                // in, and so does a bare e-mail.
                user = users.get(key(emailFromIdToken(code)));
                if (user == null) throw new Fail(401, "There is no account for this Google account.");
            } else if (provider.equals("saml")) {
                user = ssoTokens.remove(code);
                if (user == null) throw new Fail(401, "Single sign-on failed: the token is invalid or has expired.");
            } else {
                throw new Fail(400, "Unknown sign-in provider: " + provider);
            }
            return signIn(user);
        }
        Map<String, String> f = form(body);
        String email = f.get("email"), password = f.get("password");
        if (email == null || email.isBlank() || password == null || password.isEmpty()) throw new Fail(400, "E-mail and password are required.");
        User user = users.get(key(email));
        if (user != null && user.password == null) throw new Fail(401, "This account signs in with single sign-on.");
        if (user == null || !user.password.equals(password)) throw new Fail(401, "Incorrect e-mail or password.");
        return signIn(user);
    }

    /** A finished login, or for users with two-factor on, {"2fa":{tempToken,type,phoneNumber,resendInterval}}. */
    private JsonObject signIn(User user) {
        if (user.twoFactor == 0) return loginJson(newSession(user, user.spaces.get(0)));
        String temp = randomHex(16);
        pendingTwoFactor.put(temp, new Pending(user, newCode(user)));
        JsonObject o = new JsonObject();
        o.add("2fa", twoFactorJson(user, temp));
        return o;
    }

    private JsonObject verifyTwoFactor(String body) {   // {"2fa":{"authCode":..,"tempToken":..}}
        JsonObject tf = parseObject(body).getAsJsonObject("2fa");
        String temp = tf == null ? null : str(tf, "tempToken");
        Pending p = temp == null ? null : pendingTwoFactor.get(temp);
        if (p == null) throw new Fail(401, "Your sign-in has expired. Please sign in again.");
        String code = str(tf, "authCode");
        if (code == null || !code.trim().equals(p.code)) throw new Fail(401, "The code is not valid.");
        pendingTwoFactor.remove(temp);
        return loginJson(newSession(p.user, p.user.spaces.get(0)));
    }

    private JsonObject sendTwoFactor(String body) {     // {"2fa":{"tempToken":..}}
        JsonObject tf = parseObject(body).getAsJsonObject("2fa");
        String temp = tf == null ? null : str(tf, "tempToken");
        Pending p = temp == null ? null : pendingTwoFactor.get(temp);
        if (p == null) throw new Fail(401, "Your sign-in has expired. Please sign in again.");
        if (p.user.twoFactor != 1) throw new Fail(400, "Codes from an authenticator app can't be sent again.");
        pendingTwoFactor.put(temp, new Pending(p.user, newCode(p.user)));
        JsonObject o = new JsonObject();
        o.add("2fa", twoFactorJson(p.user, temp));
        return o;
    }

    private JsonObject forgot(Map<String, String> f) {
        String email = f.get("email");
        if (email == null || email.isBlank()) throw new Fail(400, "E-mail is required.");
        if (!users.containsKey(key(email))) throw new Fail(404, "We couldn't find an account with that e-mail.");
        // No mail is sent here. The request is only counted per e-mail, and tests read that count
        // through resetMailsSent.
        resetMails.merge(key(email), 1, Integer::sum);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private JsonObject changePassword(Session s, Map<String, String> f) {
        String oldPassword = f.get("oldPassword"), newPassword = f.get("newPassword");
        if (oldPassword == null || newPassword == null) throw new Fail(400, "Old and new password are required.");
        if (s.user.password == null || !s.user.password.equals(oldPassword)) throw new Fail(400, "Your current password is incorrect.");
        if (newPassword.length() < 6) throw new Fail(400, "The new password must be at least 6 characters long.");
        s.user.password = newPassword;
        return loginJson(s);
    }

    private JsonObject switchSpace(Session s, int spaceId) {
        if (!s.user.spaces.contains(spaceId) || !spaces.containsKey(spaceId)) throw new Fail(404, "Space not found.");
        return loginJson(newSession(s.user, spaceId));
    }

    private Session auth(HttpExchange ex) {
        Session s = tokens.get(tokenOf(ex));
        if (s == null) throw new Fail(401, "Your session has expired. Please sign in again.");
        return s;
    }

    /** The user part of "Authorization: Basic base64(token:)". */
    private static String tokenOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            String pair = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon < 0 ? pair : pair.substring(0, colon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A new access token, bound to one user and one space. */
    private Session newSession(User user, int spaceId) {
        Session s = new Session(randomHex(20), user, spaceId);
        tokens.put(s.token, s);
        return s;
    }

    private String newCode(User user) {
        // No SMS is sent. The six-digit code, for example "004217", is only stored for
        // lastTwoFactorCode. Each new code replaces the last one, so only the newest code
        // verifies.
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastCodes.put(key(user.email), code);
        return code;
    }

    private void checkVersion(String accept) {
        if (minimumApiVersion == null || accept == null) return;
        Matcher m = Pattern.compile("version=([0-9.]+)").matcher(accept);
        if (m.find() && compareVersions(m.group(1), minimumApiVersion) < 0) {
            throw new Fail(410, "This version of the app is no longer supported. Please update the app.");
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** A Google id token is a JWT whose payload carries "email"; a bare e-mail is taken as is. */
    private static String emailFromIdToken(String token) {
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1].replace('+', '-').replace('/', '_').replace("=", "")), StandardCharsets.UTF_8)).getAsJsonObject();
                if (claims.has("email")) return claims.get("email").getAsString();
            } catch (RuntimeException ignored) {
                // not a JWT: fall through
            }
        }
        return token.trim();
    }

    // ---- data ----
    private Space space(Session s) {
        Space space = spaces.get(s.spaceId);
        if (space == null) throw new Fail(404, "Space not found.");
        return space;
    }

    private JsonArray boardsJson(Space space) {
        List<Board> sorted = new ArrayList<>(space.boards);
        sorted.sort(Comparator.comparingInt(b -> b.sort));
        return GSON.toJsonTree(sorted).getAsJsonArray();
    }

    private JsonObject updateBoard(Space space, long id, String body) {
        Board board = space.boards.stream().filter(b -> b.id == id).findFirst().orElseThrow(() -> new Fail(404, "Board not found."));
        JsonObject o = parseObject(body);
        if (!o.has("hidden")) throw new Fail(400, "Nothing to update.");
        board.hidden = o.get("hidden").getAsBoolean();
        return GSON.toJsonTree(board).getAsJsonObject();
    }

    private JsonArray orderBoards(Space space, String body) {
        JsonElement e = JsonParser.parseString(body.isBlank() ? "null" : body);
        if (!e.isJsonArray()) throw new Fail(400, "A list of board ids is required.");
        List<Board> ordered = new ArrayList<>();
        for (JsonElement id : e.getAsJsonArray()) {
            long boardId = id.getAsLong();
            ordered.add(space.boards.stream().filter(b -> b.id == boardId).findFirst().orElseThrow(() -> new Fail(404, "Board not found: " + boardId)));
        }
        List<Board> rest = new ArrayList<>(space.boards);
        rest.removeAll(ordered);
        rest.sort(Comparator.comparingInt(b -> b.sort));
        ordered.addAll(rest);
        for (int i = 0; i < ordered.size(); i++) ordered.get(i).sort = i;
        return boardsJson(space);
    }

    /** notificationType 1 = scorecards, 2 = alerts (as DataboxSession sends them). */
    private JsonObject itemsJson(Session s, String kind) {
        List<Item> items = kind.equals("alerts") ? space(s).alerts : space(s).scorecards;
        JsonArray list = new JsonArray();
        for (Item item : items) {
            JsonObject o = new JsonObject();
            o.addProperty("id", item.id);
            o.addProperty("isEnabled", enabled(s, kind, item));
            if (kind.equals("alerts")) {
                o.addProperty("name", item.name);
                o.addProperty("subtitle", item.subtitle);
                o.addProperty("avatarUrl", item.avatarUrl);
            } else {
                o.addProperty("title", item.title);
            }
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add(kind, list);
        return o;
    }

    private boolean enabled(Session s, String kind, Item item) {
        return s.user.notifications.getOrDefault(s.spaceId + ":" + kind + ":" + item.id, item.isEnabled);
    }

    private JsonObject setNotifications(Session s, String body) {   // {"notificationType":1|2,"isEnabled":b[,"typeId":id]}
        JsonObject o = parseObject(body);
        if (!o.has("notificationType") || !o.has("isEnabled")) throw new Fail(400, "notificationType and isEnabled are required.");
        int type = o.get("notificationType").getAsInt();
        String kind = type == 1 ? "scorecards" : type == 2 ? "alerts" : null;
        if (kind == null) throw new Fail(400, "Unknown notification type: " + type);
        boolean on = o.get("isEnabled").getAsBoolean();
        List<Item> items = kind.equals("alerts") ? space(s).alerts : space(s).scorecards;
        if (o.has("typeId")) {
            long id = o.get("typeId").getAsLong();
            if (items.stream().noneMatch(i -> i.id == id)) throw new Fail(404, "Notification not found.");
            s.user.notifications.put(s.spaceId + ":" + kind + ":" + id, on);
        } else {
            for (Item i : items) s.user.notifications.put(s.spaceId + ":" + kind + ":" + i.id, on);
        }
        return o;
    }

    private JsonArray favorites(Space space, Map<String, String> query) {
        int count;
        try {
            count = Integer.parseInt(query.getOrDefault("count", "50").replace(",", ""));
        } catch (NumberFormatException e) {
            throw new Fail(400, "count must be a number.");
        }
        boolean series = !"false".equals(query.get("includeSeries"));
        JsonArray out = new JsonArray();
        for (JsonElement e : space.favoriteMetrics) {
            if (out.size() >= count) break;
            JsonObject metric = e.getAsJsonObject().deepCopy();
            if (!series || !metric.has("series")) metric.add("series", new JsonArray());
            out.add(metric);
        }
        return out;
    }

    private JsonObject uploadAvatar(Session s, String body) {
        String data = form(body).get("filedata");
        if (data == null || data.isBlank()) throw new Fail(400, "No image was uploaded.");
        byte[] bytes;
        try {
            data = data.replaceAll("\\s", "");
            bytes = (data.contains("-") || data.contains("_") ? Base64.getUrlDecoder() : Base64.getDecoder()).decode(data);
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "The image could not be read.");
        }
        if (bytes.length == 0) throw new Fail(400, "The image could not be read.");
        boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        String path = "/avatars/" + s.user.id + "-" + (++avatarCounter) + (jpeg ? ".jpg" : ".png");
        avatars.put(path, bytes);
        s.user.avatar = base + path;
        return loginJson(s);
    }

    /** A space's branding logo (the seed names its path): a plain image in the branding's font colour. */
    private Reply brandLogo(String path) {
        Space space = spaces.values().stream().filter(x -> x.branding != null && (base + path).equals(str(x.branding, "logo")))
                .findFirst().orElseThrow(() -> new Fail(404, "Not found."));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        String[] rgb = str(space.branding, "sidebarFontColor").split(";");   // "r;g;b", as the app reads it
        g.setColor(new java.awt.Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        g.fillRect(0, 0, 96, 32);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail(500, "The logo could not be drawn.");
        }
        return new Reply(200, "image/png", out.toByteArray(), null);
    }

    private JsonObject register(Session s, Map<String, String> f) {   // type=GCM&deviceId=..&env=..
        String device = f.get("deviceId");
        if (device == null || device.isBlank()) throw new Fail(400, "Device ID is required.");
        List<String> list = devices.computeIfAbsent(key(s.user.email), k -> new ArrayList<>());
        if (!list.contains(device)) list.add(device);
        JsonObject o = new JsonObject();
        o.addProperty("deviceId", device);
        o.addProperty("type", f.get("type"));
        o.addProperty("env", f.get("env"));
        return o;
    }

    private JsonObject track(Session s, String body) {   // {"type":name,"data":{...}}
        JsonObject o = parseObject(body);
        if (str(o, "type") == null) throw new Fail(400, "Event type is required.");
        JsonObject event = new JsonObject();
        event.addProperty("user", s.user.email);
        event.add("type", o.get("type"));
        event.add("data", o.has("data") ? o.get("data") : new JsonObject());
        events.add(GSON.toJson(event));
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        return ok;
    }

    // ---- JSON the app parses (model.Login / User / UserSpace / Branding / TwoFactorResponse) ----
    private JsonObject loginJson(Session s) {
        Space space = spaces.get(s.spaceId);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", s.token);
        o.add("user", userJson(s.user, space));
        JsonArray list = new JsonArray();
        for (int id : s.user.spaces) {
            Space sp = spaces.get(id);
            if (sp == null) continue;
            JsonObject us = new JsonObject();
            us.addProperty("id", sp.id);
            us.addProperty("companyName", sp.companyName);
            us.addProperty("isEnterprise", sp.isEnterprise);
            list.add(us);
        }
        o.add("userSpaces", list);
        o.addProperty("subscriptionStatus", subscription.getOrDefault(key(s.user.email), "trial_ended"));
        if (space != null && space.branding != null) o.add("branding", space.branding);
        return o;
    }

    private JsonObject userJson(User u, Space space) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("role", u.role);
        o.addProperty("level", u.level);
        o.addProperty("isAdmin", u.level == 1);
        o.addProperty("spaceId", space == null ? 0 : space.id);
        // An enterprise user is one with an enterprise space among theirs; the app then offers switching spaces.
        o.addProperty("isEnterprise", u.spaces.stream().anyMatch(id -> spaces.containsKey(id) && spaces.get(id).isEnterprise) ? 1 : 0);
        o.addProperty("unopened", u.unopened);
        o.addProperty("avatar", u.avatar);
        o.addProperty("created", u.created);
        o.addProperty("timezone", u.timezone);
        o.addProperty("onBoarded", true);
        return o;
    }

    private static JsonObject twoFactorJson(User u, String temp) {
        JsonObject o = new JsonObject();
        o.addProperty("tempToken", temp);
        o.addProperty("type", u.twoFactor);
        if (u.twoFactor == 1) {
            String phone = u.phoneNumber == null ? "" : u.phoneNumber;
            o.addProperty("phoneNumber", phone.length() > 3 ? "•••• " + phone.substring(phone.length() - 3) : phone);
            o.addProperty("resendInterval", RESEND_INTERVAL);
        }
        return o;
    }

    // ---- web pages ----
    private static boolean isWebPage(String path) {
        return path.equals("/m/metrics") || path.equals("/m/goals") || path.startsWith("/m/notifications") || path.startsWith("/m/databoards/");
    }

    private Reply webPage(String path, Map<String, String> query) {
        String theme = query.getOrDefault("theme", "light");
        Session s = tokens.get(query.get("token"));
        if (s == null) return html(401, page("Signed out", theme, "<p>Your session has expired. Please sign in again.</p>"));
        Space space = spaces.get(s.spaceId);
        StringBuilder b = new StringBuilder();
        if (path.equals("/m/metrics")) {
            b.append("<ul class=\"metrics\">");
            for (JsonElement e : space.favoriteMetrics) {
                JsonObject m = e.getAsJsonObject();
                b.append("<li><b>").append(esc(str(m, "metricName"))).append("</b> ").append(esc(str(m, "valueStr")))
                        .append(" <span>").append(esc(str(m, "changeStr"))).append("</span> <small>")
                        .append(esc(str(m, "dataSourceTitle"))).append("</small></li>");
            }
            return html(200, page("Favorite metrics", theme, b.append("</ul>").toString()));
        }
        if (path.equals("/m/goals")) {
            b.append("<ul class=\"goals\">");
            for (JsonElement e : space.goals) {
                JsonObject g = e.getAsJsonObject();
                b.append("<li><b>").append(esc(str(g, "name"))).append("</b> ").append(esc(str(g, "value")))
                        .append(" of ").append(esc(str(g, "target"))).append("</li>");
            }
            return html(200, page("Goals", theme, b.append("</ul>").toString()));
        }
        if (path.startsWith("/m/databoards/")) {
            String token = decode(path.substring("/m/databoards/".length()));
            Board board = space.boards.stream().filter(x -> x.token.equals(token)).findFirst().orElse(null);
            if (board == null) return html(404, page("Not found", theme, "<p>Board preview does not exists.</p>"));
            b.append("<div class=\"board\" style=\"border-top:6px solid ").append(esc(board.color)).append("\"><ul>");
            for (Map<String, String> src : board.sources) b.append("<li>").append(esc(src.get("title"))).append("</li>");
            return html(200, page(board.name, theme, b.append("</ul></div>").toString()));
        }
        // /m/notifications or /m/notifications/<section>/<id>
        String[] parts = path.substring("/m/notifications".length()).split("/");
        if (parts.length == 3) {
            String section = decode(parts[1]), id = decode(parts[2]);
            List<Item> items = section.startsWith("alert") ? space.alerts : space.scorecards;
            Item item = items.stream().filter(i -> String.valueOf(i.id).equals(id)).findFirst().orElse(null);
            b.append("<p class=\"message\">").append(esc(section)).append(" #").append(esc(id))
                    .append(item == null ? "" : ": " + esc(item.name != null ? item.name : item.title)).append("</p>");
            return html(200, page("Notification", theme, b.toString()));
        }
        if (!path.equals("/m/notifications") && !path.equals("/m/notifications/")) return html(404, page("Not found", theme, "<p>Page not found.</p>"));
        b.append("<h2>Alerts</h2><ul>");
        for (Item a : space.alerts) b.append("<li>").append(esc(a.name)).append("</li>");
        b.append("</ul><h2>Scorecards</h2><ul>");
        for (Item c : space.scorecards) b.append("<li>").append(esc(c.title)).append("</li>");
        return html(200, page("Notifications", theme, b.append("</ul>").toString()));
    }

    /** The SSO sign-in page: for an SSO user it signs in at once and redirects with a one-use token. */
    private Reply ssoStart(Map<String, String> query) {
        User user = users.get(key(query.getOrDefault("email", "")));
        if (user == null || !user.sso) {
            return html(404, page("Single sign-on", "light", "<p>Single sign-on is not set up for this e-mail.</p>"));
        }
        String token = randomHex(20);
        ssoTokens.put(token, user);
        String location = base + "/login/sso/callback?token=" + token;
        return new Reply(302, "text/html; charset=utf-8", page("Single sign-on", "light",
                "<p>Signing you in… <a href=\"" + esc(location) + "\">Continue</a></p>").getBytes(StandardCharsets.UTF_8), location);
    }

    private static String page(String title, String theme, String content) {
        boolean dark = "dark".equalsIgnoreCase(theme);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;"
                + (dark ? "background:#1f2124;color:#eee" : "background:#fff;color:#222") + "}</style></head>"
                + "<body><h1>" + esc(title) + "</h1>" + content + "</body></html>";
    }

    // ---- helpers ----
    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply html(int status, String html) {
        return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply error(int status, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", inner);
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), null);
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new Fail(400, "The request body must be a JSON object.");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Form or query fields. */
    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String key(String email) { return email == null ? "" : email.trim().toLowerCase(Locale.ROOT); }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
