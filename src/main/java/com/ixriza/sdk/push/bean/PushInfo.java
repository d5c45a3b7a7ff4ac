/*
 * Parsed push notification payload. from(String) and from(Bundle) both locate the "u" value, and
 * fromU reads its "custom", optional "pushImage" and optional "msginfo" fields; Gson fills the
 * same fields from cached JSON. The custom string is parsed lazily by ResInfo into a CustomInfo
 * with an action and data, and for the support and question actions that data is in turn parsed as
 * JSON into SupportPostDetailInfo. Each lazy result is kept once built.
 */
package com.ixriza.sdk.push.bean;

import android.os.Bundle;

import com.google.gson.Gson;
import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.utils.StringUtil;

import java.util.Map;

import org.json.JSONObject;

@IgnoreMembers
public class PushInfo {

    /**
     * Action names a CustomInfo may carry; these static fields are not final, and the last three
     * select which actions getSupportInfo parses.
     */
    public static String ACTION_GAME_INFO_CENTER = "GameInfoCenter";
    public static String ACTION_GAME_EVENT_CENTER = "GameEventCenter";
    public static String ACTION_GAME_MAIL_LIST = "GameMailList";
    public static String ACTION_GAME_MALL = "GameMall";

    public static String ACTION_SUPPORT_POST_DETAIL = "SupportPostDetail";
    public static String ACTION_QUESTION_ISSUE_DETAIL = "QuestionIssueDetail";
    public static String ACTION_QUESTION_PENDING_DETAIL = "QuestionPendingDetail";

    /**
     * Raw text that getCustomInfo hands to ResInfo.parse.
     */
    private String custom;
    /**
     * JSON text of the "msginfo" object, which PushManager reports when a push is opened.
     */
    private String msgInfo;
    private String pushImage;
    /**
     * Cache for getCustomInfo; stays null until custom yields parameters.
     */
    private CustomInfo customInfo;

    @IgnoreMembers
    public class CustomInfo {
        private String action;
        private String data;
        private SupportPostDetailInfo supportInfo;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public SupportPostDetailInfo getSupportInfo() {
            // Parses only when not yet cached, data is non-empty and action is one of the three
            // support or question actions; otherwise returns the cached value or null.
            if(supportInfo == null && !StringUtil.isEmpty(this.data)
                    && (StringUtil.equals(ACTION_SUPPORT_POST_DETAIL, this.action)
                        || StringUtil.equals(ACTION_QUESTION_ISSUE_DETAIL, this.action)
                        || StringUtil.equals(ACTION_QUESTION_PENDING_DETAIL, this.action) )) {
                try {
                    // A parse failure leaves supportInfo null, so the next call tries again.
                    supportInfo = new Gson().fromJson(this.data, SupportPostDetailInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return supportInfo;
        }
    }

    @IgnoreMembers
    public class SupportPostDetailInfo {
        private int id;
        private String msgId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public String getPushImage() {
        return pushImage;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setPushImage(String pushImage) {
        this.pushImage = pushImage;
    }

    public CustomInfo getCustomInfo(){
        // Only a non-empty custom whose ResInfo has parameters creates a CustomInfo; otherwise
        // null is returned and parsing is retried on the next call.
        if(customInfo == null && !StringUtil.isEmpty(custom)) {
            ResInfo res = ResInfo.parse(custom);
            if (res != null && res.getParams() != null) {
                Map<String, String> map = res.getParams();
                customInfo = new CustomInfo();
                // Missing "action" or "data" keys leave those fields null.
                customInfo.setAction(map.get("action"));
                customInfo.setData(map.get("data"));
            }
        }
        return customInfo;
    }

    public static PushInfo fromU(String u) {
        // Null or empty input gives null; any other input gives a PushInfo, even when its JSON is
        // invalid.
        if(StringUtil.isEmpty(u)) return null;
        PushInfo pushInfo = new PushInfo();
        try {
            JSONObject uJ = new JSONObject(u);
            // getString throws when "custom" is absent, which skips the optional fields; the
            // partly filled object is still returned.
            pushInfo.setCustom(uJ.getString("custom"));
            if(uJ.has("pushImage")) {
                pushInfo.setPushImage(uJ.getString("pushImage"));
            }
            if(uJ.has("msginfo")) {
                // Stores the msginfo object as serialized text; a value that is not an object
                // throws and is swallowed like other errors.
                pushInfo.setMsgInfo(uJ.getJSONObject("msginfo").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushInfo;
    }

    /**
     * {"u":"xxx"}
     */
    public static PushInfo from(String content) {
        try {
            // Invalid JSON or no "u" string gives null; for {"u":"{\"custom\":\"x\"}"} the inner
            // text {"custom":"x"} goes to fromU.
            return fromU(new JSONObject(content).getString("u"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Bundle: {"u":"xxx"}
     */
    public static PushInfo from(Bundle extra) {
        // A null bundle or one without "u" gives null; otherwise the value is read as a String and
        // parsed by fromU.
        if(extra == null || !extra.containsKey("u")) {
            return null;
        }
        String u = extra.getString("u");
        return fromU(u);
    }
}
