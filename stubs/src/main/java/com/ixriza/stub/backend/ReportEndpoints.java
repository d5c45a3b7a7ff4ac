/*
 * Stand-in backend: the ad/report server's reports (index.php?s=Report/<action>, the E-ad envelope; sdk_report,
 * the flat big-data body) and the business-data server's report (report, its own sign rule). Each report is
 * checked for its sign and the fields the SDK sends, and kept in memory in the order it came.
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportEndpoints {

    private static final String AD = "/ad/index.php?s=Report/";

    /** Reports by action ("launch", "sdk_report", ..., "report"): reqdata of E-ad, the flat body of sdk_report, {name, body} of report. */
    private final Map<String, List<JsonObject>> reports = new HashMap<>();

    ReportEndpoints(final BackendServer server) {
        ad(server, "launch", "launchtime", "channel", "launchid", "appversion");
        ad(server, "activate", "activatetime");
        ad(server, "login", "logintime", "userid", "uuid");
        ad(server, "online", "logintime", "userid", "serverid", "gameuserid", "appversion");
        ad(server, "guide", "finishtime", "userid", "serverid", "gameuserid");
        ad(server, "event", "logtime", "eventname", "eventargs");
        ad(server, "error", "logtime", "errorname", "errormsg");
        ad(server, "channel", "ext_deviceid");
        // flat body signed by the SDK's rule (checked by the server before this runs)
        server.on(AD + "sdk_report", call -> {
            require(call.json, "appid", "deviceid", "ifid", "ltid", "tablename", "eventname", "createtime", "platform",
                    "appversion", "bundleid", "lang", "sdkversion", "securemode", "sign");
            keep("sdk_report", call.json);
            return null;
        });
        // business data: sign = md5("appid=<appid>&body=<body>&timestamp=<timestamp>" + app key), body URL-encoded JSON
        server.onRaw("/report/report", call -> {
            require(call.json, "appid", "name", "body", "timestamp", "sign");
            String sign = BackendServer.md5("appid=" + call.env("appid") + "&body=" + call.env("body") + "&timestamp="
                    + call.env("timestamp") + server.appKey());
            if (server.verifySign && !sign.equals(call.env("sign"))) {
                throw new BackendServer.Failure("INVALID_SIGN", "invalid sign");
            }
            JsonObject body;
            try {
                JsonElement parsed = JsonParser.parseString(URLDecoder.decode(call.env("body"), "UTF-8"));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException | UnsupportedEncodingException e) {
                body = null;
            }
            if (body == null) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "body is no JSON object");
            }
            JsonObject report = new JsonObject();
            report.addProperty("name", call.env("name"));
            report.add("body", body);
            keep("report", report);
            return null;
        });
    }

    /** The reports of one action received so far, oldest first. */
    public List<JsonObject> received(String action) {
        synchronized (reports) {
            List<JsonObject> list = reports.get(action);
            return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
        }
    }

    /** One E-ad report: the envelope's ids and the device block with the action's fields in reqdata. */
    private void ad(BackendServer server, final String action, final String... fields) {
        server.on(AD + action, call -> {
            require(call.json, "appid", "timestamp", "clientversion", "originalid", "deviceid", "reqdata", "sign");
            require(call.req, "platform", "deviceid", "bundleid");
            require(call.req, fields);
            keep(action, call.req);
            return null;
        });
    }

    private void keep(String action, JsonObject report) {
        synchronized (reports) {
            List<JsonObject> list = reports.get(action);
            if (list == null) {
                list = new ArrayList<>();
                reports.put(action, list);
            }
            list.add(report);
        }
    }

    private static void require(JsonObject object, String... fields) throws BackendServer.Failure {
        for (String field : fields) {
            if (object == null || !object.has(field) || object.get(field).isJsonNull()) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "missing " + field);
            }
        }
    }
}
