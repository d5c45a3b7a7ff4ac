/*
 * Stand-in backend: the social server's game config (app/getGameConfig, app/getGameSettings, app/getGameInfo),
 * its app users (appuser/updateGameUser) and the support server's aid switch (aid/isShowAid) and action audit
 * (user/actionaudit). Settings and game info carry their own update times; getGameConfig compares them with the
 * client's cached ones. The share picture of the settings is served here as well.
 */
package com.ixriza.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class GameEndpoints {

    /** Path of the share picture (settings shareUrl). */
    public static final String SHARE_PICTURE = "/social/share/default.png";

    private final JsonObject settings = new JsonObject();
    private long settingsUpdateTime = System.currentTimeMillis();
    private final JsonObject gameInfo = new JsonObject();
    /** App users by gameUserId: appUserId, role, avatar, serverId, lang. */
    private final Map<String, JsonObject> appUsers = new HashMap<>();
    private long lastAppUserId = 1000;
    private final List<JsonObject> actions = new ArrayList<>();
    private volatile boolean showAid = true;
    private final byte[] sharePicture;

    GameEndpoints(BackendServer server) {
        String h = server.url();
        String web = h + "/socialweb";
        settings.addProperty("lotteryUrl", h + "/gamesupport/game/lottery/index?");
        settings.addProperty("appDownloadUrl", web + "/download");
        settings.addProperty("msgCountPollInterval", 300);
        // link forms of this server: <web>/post/<id>, <web>/board/<id>, and the page urls with action and param_<id>
        settings.addProperty("postUrlReg", "^" + Pattern.quote(web + "/post/") + "(\\d+)"
                + "," + "^" + Pattern.quote(web) + "\\?.*\\baction=postDetails\\b.*\\bparam_postId=(\\d+)");
        settings.addProperty("boardUrlReg", "^" + Pattern.quote(web + "/board/") + "(\\d+)"
                + "," + "^" + Pattern.quote(web) + "\\?.*\\baction=boardPost\\b.*\\bparam_boardId=(\\d+)");
        settings.addProperty("gameSupportDomain", h + "/gamesupport/");
        settings.addProperty("shareUrl", h + SHARE_PICTURE);
        gameInfo.addProperty("gameInfoUpdateTime", System.currentTimeMillis());
        gameInfo.addProperty("isPromoteApp", 0);
        gameInfo.addProperty("gameDownloadUrl", web + "/download");
        gameInfo.addProperty("gameName", "Soard");
        sharePicture = png(64, 64);

        server.on("/social/app/getGameConfig", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("isSettingsUpdate", olderThan(call.req("settingsUpdateTime"), settingsUpdateTime()) ? 1 : 0);
            answer.addProperty("isGameInfoUpdate", olderThan(call.req("gameInfoUpdateTime"), gameInfoUpdateTime()) ? 1 : 0);
            return answer;
        });
        server.on("/social/app/getGameSettings", call -> {
            synchronized (settings) {
                JsonObject answer = new JsonObject();
                answer.addProperty("settingsUpdateTime", settingsUpdateTime);
                answer.add("settings", settings.deepCopy());
                return answer;
            }
        });
        server.on("/social/app/getGameInfo", call -> {
            synchronized (gameInfo) {
                return gameInfo.deepCopy();
            }
        });
        server.on("/social/appuser/updateGameUser", call -> {
            String gameUserId = call.req("gameUserId");
            if (gameUserId.isEmpty()) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "missing gameUserId");
            }
            synchronized (appUsers) {
                JsonObject user = appUsers.get(gameUserId);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("appUserId", ++lastAppUserId);
                    appUsers.put(gameUserId, user);
                }
                user.addProperty("role", call.req("role"));
                user.addProperty("avatar", call.req("avatar"));
                user.addProperty("serverId", call.req("serverId"));
                user.addProperty("lang", call.env("lang"));
                JsonObject answer = new JsonObject();
                answer.add("appUserId", user.get("appUserId"));
                return answer;
            }
        });
        server.on("/support/aid/isShowAid", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("isShowAid", showAid);
            return answer;
        });
        server.on("/support/user/actionaudit", call -> {
            if (call.req("action").isEmpty()) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "missing action");
            }
            JsonObject action = call.req.deepCopy();
            try {
                action.add("device", JsonParser.parseString(call.req("device")));
            } catch (RuntimeException e) {
                throw new BackendServer.Failure("INVALID_REQUEST_PARAM", "device is no JSON");
            }
            synchronized (actions) {
                actions.add(action);
            }
            return null;
        });
        server.onRaw(SHARE_PICTURE, call -> new BackendServer.Raw(200, "image/png", sharePicture));
    }

    /** Changes one game setting; clients that cached older settings fetch them again. */
    public void setSetting(String key, JsonElement value) {
        synchronized (settings) {
            settings.add(key, value);
            settingsUpdateTime++;
        }
    }

    public void setSetting(String key, String value) {
        setSetting(key, new JsonPrimitive(value));
    }

    /** Changes one game info field; clients that cached older info fetch it again. */
    public void setGameInfo(String key, String value) {
        synchronized (gameInfo) {
            gameInfo.addProperty(key, value);
            gameInfo.addProperty("gameInfoUpdateTime", gameInfo.get("gameInfoUpdateTime").getAsLong() + 1);
        }
    }

    public long settingsUpdateTime() {
        synchronized (settings) {
            return settingsUpdateTime;
        }
    }

    public long gameInfoUpdateTime() {
        synchronized (gameInfo) {
            return gameInfo.get("gameInfoUpdateTime").getAsLong();
        }
    }

    /** The app user kept for a game user id, or null. */
    public JsonObject appUser(String gameUserId) {
        synchronized (appUsers) {
            JsonObject user = appUsers.get(gameUserId);
            return user == null ? null : user.deepCopy();
        }
    }

    /** Whether the support aid shows for the clients that ask next. */
    public void setShowAid(boolean show) {
        showAid = show;
    }

    /** The action audits received so far, oldest first (device as a JSON object). */
    public List<JsonObject> actions() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }

    /** The share picture's bytes as served. */
    public byte[] sharePicture() {
        return sharePicture.clone();
    }

    private static boolean olderThan(String clientTime, long serverTime) {
        try {
            return Long.parseLong(clientTime) < serverTime;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static byte[] png(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | 0x80);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
