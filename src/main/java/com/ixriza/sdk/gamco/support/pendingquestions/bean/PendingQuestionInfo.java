/*
 * Models one support question as read from JSON, serving both as a session entry (ISessionInfo)
 * and as an issue list item (IssuesInfo) that always reports TYPE_PENDING_QUESTION. Gson fills the
 * private fields directly, either through fromJson or while parsing a page wrapper, and setters
 * let callers adjust them afterwards. The integer state drives the is* checks against the STATE_
 * constants, timestamps are formatted through DateUtil with a Context, and ownership is decided by
 * comparing userId with UserProvider's current user id. Equality and hashing use id alone, so list
 * lookups treat entries with the same id as the same question.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.support.base.session.ISessionInfo;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;

/**
 * 待解决的问题
 */

@IgnoreMembers
public class PendingQuestionInfo implements ISessionInfo, IssuesInfo {

    /**
     * State codes compared against state; a value outside these, such as the int default 0 when
     * the JSON has no state, makes every is* check return false.
     */
    public static final int STATE_NEW = 10;
    public static final int STATE_MATCHED_MOD = 20;
    public static final int STATE_RESOLVED = 30;
    public static final int STATE_REJECTED = 60;
    public static final int STATE_EVALUATED = 70;

    private int id;
    private String userId;
    private int faqId;
    private String content;
    private long createdTime;
    private String lastReplyContent;
    private long lastReplyTime;
    private String faqTitle;
    private String userAvatar; // 用户头像
    private String gameRole; // 游戏昵称
    private String picture; // 缩略图片
    private int width;  //缩略图宽度
    private int height; // 缩略图高度
    private int mediaType; // 媒体类型
    private int faqType;
    private int state;
    private int unreadMsgCount; // 未读消息数量
    private int evaluateResult;
    /**
     * Stays false unless the JSON or setIsRead sets it.
     */
    private boolean isRead = false;
    private int heartCount;

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getEvaluateResult() {
        return evaluateResult;
    }

    public void setEvaluateResult(int evaluateResult) {
        this.evaluateResult = evaluateResult;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getFromGm() {
        // No GM sender value is carried by this type, so the session interface gets null here and
        // in getUserIdentity.
        return null;
    }

    @Override
    public String getUserIdentity() {
        return null;
    }

    @Override
    public String getTime(Context context) {
        // Formats the creation timestamp; getLastTime does the same for lastReplyTime.
        return DateUtil.getOMTFormatTime(context, createdTime);
    }

    @Override
    public String getThumbImage() {
        // The thumbnail and the original image both resolve to the single picture value, so
        // getThumbImage and getOriginalImage return identical strings.
        return picture;
    }

    @Override
    public String getOriginalImage() {
        return picture;
    }

    @Override
    public boolean isMine() {
        // Requires userId to be non-null because equals is called on it; a null current user id
        // simply yields false.
        String currentAccountUserId = UserProvider.getUserId();
        return userId.equals(currentAccountUserId);
    }

    @Override
    public String getNickName() {
        return gameRole;
    }

    @Override
    public String getAvatar() {
        return userAvatar;
    }

    @Override
    public long getCreatedTime() {
        return createdTime;
    }

    public boolean isNew() {
        return state == STATE_NEW;
    }

    public boolean isResolved() {
        return state == STATE_RESOLVED;
    }

    public boolean isEvaluated() {
        return state == STATE_EVALUATED;
    }

    public boolean isRejected(){
        return state == STATE_REJECTED;
    }

    public boolean isMatchMod(){
        return state == STATE_MATCHED_MOD;
    }

    public boolean isSelf () {
        // Same comparison as isMine, with the same requirement that userId be set.
        return userId.equals(UserProvider.getUserId());
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int getFaqId() {
        return faqId;
    }

    public void setFaqId(int faqId) {
        this.faqId = faqId;
    }

    @Override
    public String getFaqTitle() {
        return faqTitle;
    }

    public void setFaqTitle(String faqTitle) {
        this.faqTitle = faqTitle;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getGameRole() {
        return gameRole;
    }

    public void setGameRole(String gameRole) {
        this.gameRole = gameRole;
    }

    @Override
    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    @Override
    public int getIssueType() {
        // Fixed type tag that lets issue lists tell this item apart from other IssuesInfo kinds.
        return IssuesInfo.TYPE_PENDING_QUESTION;
    }

    /**
     * json 转 PendingQuestionInfo
     */
    public static PendingQuestionInfo fromJson(String json) {
        PendingQuestionInfo info;
        try {
            // The anonymous TypeToken subclass supplies the target type, and Gson writes the
            // private fields directly. Any parse exception is printed and turned into null, so
            // callers must check the result before use.
            info = new Gson().fromJson(json, new TypeToken<PendingQuestionInfo>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            info = null;
        }
        return info;
    }


    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getLastReplyContent() {
        return lastReplyContent;
    }

    public void setLastReplyContent(String lastReplyContent) {
        this.lastReplyContent = lastReplyContent;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(long lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public String getLastTime(Context context) {
        return DateUtil.getOMTFormatTime(context, lastReplyTime);
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getFaqType() {
        return faqType;
    }

    public void setFaqType(int faqType) {
        this.faqType = faqType;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared: two objects with id 5 but different state or content are equal, so
        // contains or remove finds a question refreshed from a newer response.
        if (obj != null && obj instanceof PendingQuestionInfo) {
            PendingQuestionInfo pendingQuestionInfo = (PendingQuestionInfo) obj;
            return pendingQuestionInfo.getId() == this.id;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Returns id itself so equal objects share a hash, keeping hash-based collections
        // consistent with equals.
        return id;
    }
}
