/*
 * Stand-in backend: the push server (device/register, message/open), and the data message it sends.
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushEndpoints {

    /** The device token registered last, per user id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The msginfo of every opened message, in order. */
    private final List<String> opened = Collections.synchronizedList(new ArrayList<String>());

    PushEndpoints(BackendServer server) {
        server.on("/push/device/register", call -> {
            tokens.put(call.req("userid"), call.req("devicetoken"));
            return null;
        });
        server.on("/push/message/open", call -> {
            opened.add(call.req("msginfo"));
            return null;
        });
    }

    /** The token registered for the user, or null. */
    public String tokenOf(String userId) {
        return tokens.get(userId);
    }

    /** The msginfo of the opened messages. */
    public List<String> opened() {
        synchronized (opened) {
            return new ArrayList<>(opened);
        }
    }

    /**
     * The "u" field of a data message: {"custom": "push://open?action=<action>&data=<data>" (values
     * URL-encoded), "msginfo": {...}}.
     */
    public static String message(String action, String data, String msgInfo) {
        try {
            JsonObject u = new JsonObject();
            u.addProperty("custom", "push://open?action=" + URLEncoder.encode(action, "UTF-8")
                    + "&data=" + URLEncoder.encode(data, "UTF-8"));
            u.add("msginfo", JsonParser.parseString(msgInfo));
            return BackendServer.GSON.toJson(u);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
