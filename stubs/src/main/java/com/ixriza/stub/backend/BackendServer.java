/*
 * Stand-in for the SDK's backend servers (user center, support/settings, social, ad reports, push,
 * avatar, voice ...). Not the real service: one small in-memory HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver), one path prefix per base-URL setting of the SDK (pointSdkAt). It reads the
 * request shapes the SDK sends, checks their signature as the SDK computes it, answers in the SDK's
 * envelope {"rtncode","rtnmsg","rspdata": URL-encoded JSON}, keeps what was posted so later reads return
 * it, and prints one line per request: "backend <METHOD> <path> <decoded fields>".
 *
 * Each area registers its endpoints from its own *Endpoints class in the constructor below.
 */
package com.ixriza.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.avatar.config.AvatarConfig;
import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.game.base.HttpAddress;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class BackendServer {

    /** Answers one request: the returned object becomes rspdata (a String is sent as is, JSON text). */
    public interface Endpoint {
        Object answer(Call call) throws Failure;
    }

    /** A non-success answer: rtncode and rtnmsg of the envelope. */
    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A raw answer (files, pages): sent as is, not in the envelope. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request as the endpoint sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;
        /** The JSON body, or null. */
        public final JsonObject json;
        /** The decoded "reqdata" of an envelope body, or an empty object. */
        public final JsonObject req;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body,
             JsonObject json, JsonObject req) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.json = json;
            this.req = req;
        }

        /** A reqdata field as text, or "" when absent. */
        public String req(String key) {
            JsonElement e = req.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** An envelope field as text, or "" when absent. */
        public String env(String key) {
            JsonElement e = json == null ? null : json.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String appKey;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Boolean> signed = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean verifySign = true;

    public final SettingsEndpoints settings;
    public final ReportEndpoints reports;
    public final VoiceEndpoints voice;
    public final UserCenterEndpoints users;
    public final GameEndpoints game;
    public final AvatarEndpoints avatar;
    public final PushEndpoints push;
    public final FaqEndpoints faq;
    public final SocialEndpoints social;
    public final ThirdPartyEndpoints thirdParty;
    public final MessageEndpoints messages;
    public final SupportEndpoints support;

    /** appKey: the app's signing key (the manifest's APPKEY meta-data). */
    public BackendServer(String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        settings = new SettingsEndpoints(this);
        // area: core (game config, app user, support switch, actions, messages)
        game = new GameEndpoints(this);
        messages = new MessageEndpoints(this);

        // area: data reports
        reports = new ReportEndpoints(this);

        // area: push
        push = new PushEndpoints(this);

        // area: user center
        users = new UserCenterEndpoints(this);
        thirdParty = new ThirdPartyEndpoints(this, users);

        // area: avatar
        avatar = new AvatarEndpoints(this);

        // area: voice
        voice = new VoiceEndpoints(this);

        // area: social-nd (gamco)
        faq = new FaqEndpoints(this);
        social = new SocialEndpoints(this, users);
        support = new SupportEndpoints(this);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the SDK's server settings at this server, one prefix per base. */
    public void pointSdkAt() {
        String h = url();
        ServerUrlManager.BASE_AD_URL = h + "/ad/";
        ServerUrlManager.BASE_REPORT_URL = h + "/report/";
        ServerUrlManager.BASE_UCCENTER_URL = h + "/uc/";
        ServerUrlManager.BASE_SOCIAL_URL = h + "/social/";
        ServerUrlManager.BASE_SUPPORT_URL = h + "/support/";
        ServerUrlManager.BASE_PUSH_URL = h + "/push/";
        ServerUrlManager.BASE_AVATAR_URL = h + "/avatarapi/";
        ServerUrlManager.BASE_PAY_URL = h + "/pay/";
        ServerUrlManager.BASE_GAME_SUPPORT_URL = h + "/gamesupport/";
        ServerUrlManager.BASE_FORM_URL = h + "/form?";
        ServerUrlManager.BASE_SOCIAL_WEB_URL = h + "/socialweb";
        ServerUrlManager.BASE_SUPPORT_WEB_URL = h + "/supportweb";
        ServerUrlManager.BASE_PAY_WEB_URL = h + "/payweb";
        // area: game base (HttpAddress); BASE_VOICE_URL before VoiceManager loads (its URL constants copy it)
        HttpAddress.BASE_AVATAR_URL = h + "/avatar/";
        HttpAddress.BASE_VOICE_URL = h + "/voice/";
        HttpAddress.BASE_EXPRESSION_URL = h + "/expression/";
        HttpAddress.BASE_RTVOICE_URL = h + "/rtvoice/";

        // area: avatar (AvatarConfig)
        AvatarConfig.AVATAR_URL = h + "/avatarimg";
    }

    /** Registers an endpoint whose JSON body, when it carries a sign, must carry the SDK's sign. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        signed.put(path, true);
    }

    /** Registers an endpoint that checks its own request (other signing rules, files, pages). */
    public void onRaw(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        signed.put(path, false);
    }

    /** Every request line printed so far. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The requests to one path, as their decoded fields. */
    public List<String> requestsTo(String path) {
        List<String> out = new ArrayList<>();
        for (String line : requests()) {
            if (line.split(" ", 4)[2].equals(path)) {
                out.add(line);
            }
        }
        return out;
    }

    /** md5 hex (lower case) of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String appKey() {
        return appKey;
    }

    /** The SDK's rule: md5 of the key-sorted JSON of every field but sign, followed by the app key. */
    boolean signOk(JsonObject body) {
        Map<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("sign")) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        return md5(GSON.toJson(sorted) + appKey).equals(body.get("sign").getAsString());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, String> query = parseQuery(rawQuery);
        // the ad server takes its action in the query: index.php?s=Report/launch
        String key = query.containsKey("s") ? path + "?s=" + query.get("s") : path;
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h : ex.getRequestHeaders().keySet()) {
            headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
        }
        JsonObject json = null;
        JsonObject req = new JsonObject();
        String ct = headers.get("content-type");
        if (body.length > 0 && ct != null && ct.startsWith("application/json")) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                json = e.isJsonObject() ? e.getAsJsonObject() : null;
                if (json != null && json.has("reqdata") && !json.get("reqdata").isJsonNull()) {
                    JsonElement r = JsonParser.parseString(URLDecoder.decode(json.get("reqdata").getAsString(), "UTF-8"));
                    if (r.isJsonObject()) {
                        req = r.getAsJsonObject();
                    }
                }
            } catch (RuntimeException ignored) {
                json = null;
            }
        }
        Call call = new Call(ex.getRequestMethod(), key, query, headers, body, json, req);
        String shown = json == null ? (rawQuery == null ? "" : rawQuery) : (json.has("reqdata") ? req.toString() : json.toString());
        String line = "backend " + call.method + " " + key + " " + shown;
        log.add(line);
        System.out.println(line);

        Endpoint endpoint = endpoints.get(key);
        try {
            if (endpoint == null) {
                send(ex, 404, "text/plain", ("no endpoint " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (verifySign && signed.get(key) && json != null && json.has("sign") && !signOk(json)) {
                throw new Failure("INVALID_SIGN", "invalid sign");
            }
            Object result = endpoint.answer(call);
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.contentType, raw.body);
            } else {
                envelope(ex, "SUCCESS", "", result == null ? "{}" : result instanceof String ? (String) result : GSON.toJson(result));
            }
        } catch (Failure f) {
            envelope(ex, f.code, f.getMessage(), "{}");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void envelope(HttpExchange ex, String code, String msg, String rspdata) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("rtncode", code);
        o.addProperty("rtnmsg", msg);
        o.addProperty("rspdata", URLEncoder.encode(rspdata, "UTF-8"));
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
