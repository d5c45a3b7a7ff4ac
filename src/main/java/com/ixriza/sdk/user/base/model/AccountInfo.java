package com.ixriza.sdk.user.base.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.user.base.Constants;

/**
 * Account record: the server's account JSON and the cached last-login record share these field
 * names as their keys.
 */
@IgnoreMembers
public class AccountInfo implements Cloneable {

    private String userid;
    private String name; // email login name
    private String email;
    private String sessionid;
    private String usertype; // "01" guest, "02" normal
    private long lastlogintime; // ms
    private String fbname;
    private String ggname;
    private String ggid;
    private String igname;
    private String wxname;
    private String wxopenid;
    private String wxunionid;
    private String image;
    // client only; Gson keeps this initializer when the key is absent
    private boolean iscanloginnext = true;

    /**
     * Gson throws JsonSyntaxException on malformed JSON.
     */
    public static AccountInfo parseAccount(String json) {
        return new Gson().fromJson(json, AccountInfo.class);
    }

    /**
     * A shallow copy; all fields are Strings or primitives.
     */
    @Override
    public AccountInfo clone() {
        try {
            return (AccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A null user type counts as a guest.
     */
    public boolean isGuest() {
        return usertype == null || usertype.equals(Constants.USER_TYPE_GUEST);
    }

    public boolean isNormalUser() {
        return Constants.USER_TYPE_NORMAL.equals(usertype);
    }

    /**
     * Overdue once 30 days or more have passed since the last login; 0 is always overdue.
     */
    public boolean checkTimeIsOverdue() {
        return (System.currentTimeMillis() - lastlogintime) / 1000 >= 30 * 24 * 3600;
    }

    /**
     * With no session id the device auth id is sent as the auth id.
     */
    public IxriZaUserInfo toIxriZaUserInfo() {
        IxriZaUserInfo user = new IxriZaUserInfo();
        user.setUserId(userid);
        user.setUsername(name);
        user.setUserType(usertype);
        user.setOriginalid(OriginalIdManager.getInstance().getOriginalId());
        if (!TextUtils.isEmpty(sessionid)) {
            user.setAuthId(sessionid);
        } else {
            user.setAuthId(SDKDeviceIdManager.getInstance().getAuthId());
        }
        return user;
    }

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userId) {
        this.userid = userId;
    }

    public String getSessionId() {
        return sessionid;
    }

    public void setSessionId(String sessionId) {
        this.sessionid = sessionId;
    }

    public void setUserType(String userType) {
        this.usertype = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFacebookName() {
        return fbname;
    }

    public String getGoogleName() {
        return ggname;
    }

    public String getInstagramName() {
        return igname;
    }

    public String getGoogleId() {
        return ggid;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastlogintime = lastLoginTime;
    }

    public boolean getIsCanAutoLoginNext() {
        return iscanloginnext;
    }

    public void setIsCanAutoLoginNext(boolean isCanAutoLoginNext) {
        this.iscanloginnext = isCanAutoLoginNext;
    }
}
