/*
 * Stand-in backend: the avatar server (HttpAddress.BASE_AVATAR_URL) and its image host
 * (AvatarConfig.AVATAR_URL). avatar/upload keeps the uploaded picture under a new name and serves it
 * back at /avatarimg<name>; avatar/submit takes such a name as the user's avatar and starts the
 * user's cooldown; avatar/getFrozenTime answers the cooldown; avatar/report keeps the reported url.
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AvatarEndpoints {
    /** Review states as the SDK reads them (AvatarImpl): under review, and any other. */
    static final long STATUS_AUDITING = 10;
    static final long STATUS_OTHER = 20;

    /** How long (s) a user waits after a submit before the next one. */
    public volatile long frozenSeconds = 24 * 60 * 60;

    private final BackendServer server;
    /** Stored pictures by name (the path after /avatarimg). */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** Each user's last submit: time (s) and picture name. */
    private final Map<String, Long> submitTimes = new ConcurrentHashMap<>();
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    private final List<String> reported = Collections.synchronizedList(new ArrayList<String>());

    AvatarEndpoints(final BackendServer server) {
        this.server = server;
        server.onRaw("/avatar/avatar/upload", call -> {
            Map<String, byte[]> parts = VoiceEndpoints.multipart(call);
            byte[] request = parts.get("request");
            JsonObject envelope = request == null ? null
                    : JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
            if (envelope == null || !envelope.has("sign")) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no request");
            }
            if (server.verifySign && !server.signOk(envelope)) {
                throw new BackendServer.Failure("INVALID_SIGN", "invalid sign");
            }
            byte[] media = parts.get("media");
            if (media == null || media.length == 0) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no file");
            }
            JsonObject answer = new JsonObject();
            answer.add("fileName", BackendServer.GSON.toJsonTree(Collections.singletonList(store(media))));
            return answer;
        });
        server.on("/avatar/avatar/submit", call -> {
            String picture = call.req("picture");
            if (!images.containsKey(picture)) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no such picture");
            }
            String user = call.env("userId");
            avatars.put(user, picture);
            startCooldown(user);
            return frozenTime(user);
        });
        server.on("/avatar/avatar/getFrozenTime", call -> frozenTime(call.env("userId")));
        server.on("/avatar/avatar/report", call -> {
            if (call.req("avatarUrl").isEmpty()) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "no avatarUrl");
            }
            reported.add(call.req("avatarUrl"));
            return null;
        });
    }

    /** Keeps a picture as an upload would (also another player's); returns its name, e.g. "/3f…9a.png". */
    public String store(byte[] picture) {
        final String name = "/" + UUID.randomUUID().toString().replace("-", "") + ".png";
        images.put(name, picture);
        server.onRaw("/avatarimg" + name, call -> new BackendServer.Raw(200, "image/png", images.get(name)));
        return name;
    }

    /** A stored picture by name, or null. */
    public byte[] picture(String name) {
        return name == null ? null : images.get(name);
    }

    /** The user's avatar (the last picture submitted), or null. */
    public String avatarOf(String userId) {
        return avatars.get(userId);
    }

    /** The urls reported so far. */
    public List<String> reported() {
        synchronized (reported) {
            return new ArrayList<>(reported);
        }
    }

    /** Starts the user's cooldown now, as a submit does. */
    public void startCooldown(String userId) {
        submitTimes.put(userId, System.currentTimeMillis() / 1000);
    }

    /** Ends the user's cooldown, as the passing of frozenSeconds would. */
    public void endCooldown(String userId) {
        submitTimes.remove(userId);
    }

    /** As FrozenTimeWrapper reads it: uploadTime (s, 0 before any submit), frozenTimes (s), status. */
    private Map<String, Long> frozenTime(String userId) {
        Long uploadTime = submitTimes.get(userId);
        Map<String, Long> answer = new LinkedHashMap<>();
        answer.put("uploadTime", uploadTime == null ? 0L : uploadTime);
        answer.put("frozenTimes", frozenSeconds);
        answer.put("status", uploadTime == null ? STATUS_OTHER : STATUS_AUDITING);
        return answer;
    }
}
