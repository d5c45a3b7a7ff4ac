/*
 * Represents one message in a customer-support conversation, filled by Gson from server or cache
 * JSON. The session screen's chat list reads it through the ISessionInfo contract. The interface
 * getters map generic names onto wire fields; for example, the nickname comes from gameRole and
 * the original image from srcPic. Both static parsers catch parse errors, print the stack trace
 * and return null, so every caller must handle a null result.
 */
package com.ixriza.sdk.gamco.support.myissues.session;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.support.base.session.ISessionInfo;

import java.util.List;

@IgnoreMembers
public class CSSessionInfo implements ISessionInfo {
    private int faqType;
    private String content;
    private String srcPic;
    private String thumbPic;
    private String faqTitle;
    private int faqId;
    private long createdTime;
    private int mediaType;
    private String video;
    private String videoScreenshot;
    private int videoTime;
    /**
     * These defaults apply only when the JSON omits the field; Gson replaces them whenever the key
     * is present.
     */
    private String userId = "";
    private String userIdentity = "";
    private String userAvatar;
    private String gameRole;

    /**
     * A message counts as the user's own only when its userId exactly matches the logged-in
     * account id from UserProvider. The comparison is case-sensitive and is called on the stored
     * id, so that id must not be null.
     */
    @Override
    public boolean isMine() {
        String currentAccountUserId = UserProvider.getUserId();
        return userId.equals(currentAccountUserId);
    }

    /**
     * The chat shows the sender's game role as the display name.
     */
    @Override
    public String getNickName() {
        return gameRole;
    }

    @Override
    public String getAvatar() {
        return userAvatar;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Formats createdTime with the same DateUtil formatter the my-issues rows use, so the list and
     * the chat show times alike.
     */
    @Override
    public String getTime(Context context) {
        return DateUtil.getOMTFormatTime(context, createdTime);
    }

    @Override
    public String getThumbImage() {
        return thumbPic;
    }

    @Override
    public String getOriginalImage() {
        return srcPic;
    }

    @Override
    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public String getUserIdentity() {
        return userIdentity;
    }

    @Override
    public int getFaqType() {
        return faqType;
    }

    public void setFaqType(int faqType) {
        this.faqType = faqType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSrcPic() {
        return srcPic;
    }

    public void setSrcPic(String srcPic) {
        this.srcPic = srcPic;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public void setThumbPic(String thumbPic) {
        this.thumbPic = thumbPic;
    }

    @Override
    public String getFaqTitle() {
        return faqTitle;
    }

    public void setFaqTitle(String faqTitle) {
        this.faqTitle = faqTitle;
    }

    @Override
    public int getFaqId() {
        return faqId;
    }

    public void setFaqId(int faqId) {
        this.faqId = faqId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoScreenshot() {
        return videoScreenshot;
    }

    public void setVideoScreenshot(String videoScreenshot) {
        this.videoScreenshot = videoScreenshot;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns null for malformed JSON instead of throwing; Gson also yields null for null or empty
     * input.
     */
    public static CSSessionInfo parseCSSession(String jsonstring){
        CSSessionInfo info = null;
        try {
            info = new Gson().fromJson(jsonstring, new TypeToken<CSSessionInfo>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The TypeToken keeps the element type that erasure would otherwise lose, so Gson builds
     * CSSessionInfo objects rather than generic maps. The same null-on-failure rule as
     * parseCSSession applies.
     */
    public static List<CSSessionInfo> parseCSSessionList(String jsonstring) {
        List<CSSessionInfo> csSessionInfoList = null;
        try {
            csSessionInfoList = new Gson().fromJson(jsonstring, new TypeToken<List<CSSessionInfo>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return csSessionInfoList;
    }
}
