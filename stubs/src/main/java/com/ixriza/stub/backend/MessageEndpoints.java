/*
 * Stand-in backend: the game support notice poll (GET ajax/notice/init, signed
 * md5(appid + sid + guid + time + appkey)). The counts are the server's state; tests set them. The
 * other unread counts that the SDK polls are answered from their own state by SocialEndpoints
 * (main/getUnreadMsgCount) and SupportEndpoints (support/getSupportDetail).
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonObject;

public class MessageEndpoints {

    private int events;
    private int notices;
    private int others;

    MessageEndpoints(BackendServer server) {
        server.onRaw("/gamesupport/ajax/notice/init", call -> {
            String appid = param(call, "appid");
            String sign = BackendServer.md5(appid + param(call, "sid") + param(call, "guid") + param(call, "time")
                    + server.appKey());
            if (server.verifySign && (appid.isEmpty() || !sign.equals(param(call, "sign")))) {
                throw new BackendServer.Failure("INVALID_SIGN", "invalid sign");
            }
            JsonObject data = new JsonObject();
            JsonObject answer = new JsonObject();
            synchronized (this) {
                data.addProperty("event", events);
                data.addProperty("notice", notices);
                data.addProperty("other", others);
                answer.addProperty("show", events > 0 ? "event" : notices > 0 ? "notice" : others > 0 ? "other" : "none");
            }
            answer.add("data", data);
            return answer;
        });
    }

    /** The unread event, notice and other items of the game support notices. */
    public synchronized void setNotices(int event, int notice, int other) {
        events = event;
        notices = notice;
        others = other;
    }

    private static String param(BackendServer.Call call, String key) {
        String value = call.query.get(key);
        return value == null ? "" : value;
    }
}
