/*
 * Stand-in backend: the support server's system settings (sys/getConfig, sys/getSettings).
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class SettingsEndpoints {

    /** The settings the server hands out; change them with set(). */
    private final JsonObject values = new JsonObject();

    SettingsEndpoints(BackendServer server) {
        JsonArray all = new JsonArray();
        all.add("all");
        values.addProperty("payUrl", "");
        values.addProperty("restartSupport", true);
        values.addProperty("formUrl", "");
        values.addProperty("safePass", false);
        values.add("aidServerList", all);
        values.add("entryList", new JsonArray());
        values.addProperty("isOpenSocialH5", true);
        values.addProperty("h5Version", "1.0.0");
        values.addProperty("supportH5Version", "1.0.0");
        values.addProperty("isH5LoadCache", false);
        values.add("safePassServerList", all);
        values.add("categoryServerList", all);
        values.addProperty("communityH5Url", "");
        values.addProperty("supportH5Url", "");
        values.add("safePassVipList", all);
        values.add("rtvoiceServerIds", all);
        values.addProperty("avatarPrefix", "");
        values.addProperty("settingsUpdateTime", System.currentTimeMillis());

        server.on("/support/sys/getConfig", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("isSettingsUpdate", isNewerThan(call.req("settingsUpdateTime")) ? "1" : "0");
            return answer;
        });
        server.on("/support/sys/getSettings", call -> {
            synchronized (values) {
                return values.deepCopy();
            }
        });
    }

    /** Changes one setting; clients that cached older settings fetch them again. */
    public void set(String key, JsonElement value) {
        synchronized (values) {
            values.add(key, value);
            values.addProperty("settingsUpdateTime", values.get("settingsUpdateTime").getAsLong() + 1);
        }
    }

    public void set(String key, boolean value) {
        set(key, new JsonPrimitive(value));
    }

    public void set(String key, String value) {
        set(key, new JsonPrimitive(value));
    }

    /** When the settings last changed. */
    public long updateTime() {
        synchronized (values) {
            return values.get("settingsUpdateTime").getAsLong();
        }
    }

    private boolean isNewerThan(String clientTime) {
        try {
            return Long.parseLong(clientTime) < updateTime();
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
