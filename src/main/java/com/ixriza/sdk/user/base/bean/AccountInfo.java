/*
 * Holds one user account's profile, session and login data, and turns it into JSON and back with
 * Gson so it can be stored as a string and rebuilt later. toSPJsonString and parseAccount are the
 * two ends of that round trip, and the auto-login flag travels in the JSON as a marker string.
 * compareTo orders accounts newest login first. checkTimeIsOverdue tests a login against a 30-day
 * limit. toIxriZaUserInfo turns the account into a user-info object, taking extra ids from the
 * shared id managers.
 */
package com.ixriza.sdk.user.base.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.ids.OriginalIdManager;
import com.ixriza.sdk.base.ids.SDKDeviceIdManager;
import com.ixriza.sdk.component.annotation.IgnoreMembers;

@IgnoreMembers
public class AccountInfo implements Comparable<AccountInfo>, Cloneable {

    private String igname; //instagram账号名称
    private String fbname; //facebook账号名称
    private String image; //用户头像
    private String ggname; //google账号名称
    private String email; //用户邮箱
    private String userid; //用户userid
    private String name; //用户名称
    private String sessionid; //用户sessionid
    private String usertype; //用户账号类型(01:游客账号 02：普通账号)
    private long lastlogintime; //该账号最后登录时间
    private String ggid;    //用户google帐号的原始id
    private String wxname;  //微信账号名字
    private String wxopenid;    //微信账号在应用下的唯一id
    private String wxunionid;   //微信账号在开放平台下的唯一id.该值（在微信账号绑定登录后）可能为空

    public static final String TYPE_GUEST = "01";
    private static final String TYPE_NORMAL = "02";

    private static final String SP_KEY_AUTO_LOGIN_YES = "autologin_yes";
    private static final String SP_KEY_AUTO_LOGIN_NO = "autologin_no";

    //默认自动登录
    private String iscanloginnext = SP_KEY_AUTO_LOGIN_YES;


    /**
     * The flag is stored as one of two marker strings, not as a boolean. Any value other than the
     * yes marker reads as false.
     */
    public boolean getIscanloginnext() {
        return iscanloginnext.equals(SP_KEY_AUTO_LOGIN_YES);
    }

    public void setIscanloginnext(boolean isCanLoginNext) {
        if (isCanLoginNext) {
            this.iscanloginnext = SP_KEY_AUTO_LOGIN_YES;
        } else {
            this.iscanloginnext = SP_KEY_AUTO_LOGIN_NO;
        }
    }

    /**
     * Turns the milliseconds elapsed since lastlogintime into seconds and compares them with 30
     * days (2,592,000 s). For example, a login 31 days ago gives 2,678,400 s and returns true. An
     * unset lastlogintime of 0 makes the elapsed time the whole epoch time, so it counts as
     * overdue.
     */
    public boolean checkTimeIsOverdue() {
        long time = testDate(lastlogintime) / 1000;
        return (time >= 30 * 24 * 3600);
    }

    private static long testDate(long lastLoginTime) {
        long current = System.currentTimeMillis();
        return current - lastLoginTime;
    }


    /**
     * Compares the other account's time with this one's, which reverses the natural order so that
     * a sort puts the latest login first. For example, this=100 and other=200 gives 1, so this
     * sorts after the other.
     */
    @Override
    public int compareTo(@NonNull AccountInfo accountInfo) {
        return Long.compare(accountInfo.lastlogintime, this.lastlogintime);
    }

    /**
     * A null usertype counts as a guest, while isNormalUser needs exactly "02". A code that is
     * neither makes both methods return false.
     */
    public boolean isGuest() {
        return usertype == null || usertype.equals(TYPE_GUEST);
    }

    public boolean isNormalUser() {
        return usertype != null && usertype.equals(TYPE_NORMAL);
    }

    public String toSPJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * The auth id is the session id when that is non-null and non-empty. Otherwise it is the
     * device auth id from SDKDeviceIdManager.
     */
    public IxriZaUserInfo toIxriZaUserInfo() {
        IxriZaUserInfo user = new IxriZaUserInfo();
        user.setUserId(this.userid);
        user.setUsername(this.name);
        user.setUserType(this.usertype);
        user.setOriginalid(OriginalIdManager.getInstance().getOriginalId());
        if (!TextUtils.isEmpty(sessionid)) {
            user.setAuthId(this.sessionid);
        } else {
            user.setAuthId(SDKDeviceIdManager.getInstance().getAuthId());
        }
        return user;
    }

    /**
     * Reads the form written by toSPJsonString. Fields absent from the JSON keep the values set at
     * construction, such as the auto-login default.
     */
    public static AccountInfo parseAccount(String json) {
        return new Gson().fromJson(json, new TypeToken<AccountInfo>() {
        }.getType());
    }

    /**
     * Makes a shallow copy through Object.clone, which is enough here because every field is a
     * String or a long. The catch cannot run since the class implements Cloneable.
     */
    @Override
    public AccountInfo clone() {
        AccountInfo accountInfo = null;
        try {
            accountInfo = (AccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return accountInfo;
    }

    public String getGgid() {
        return ggid;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public String getIgname() {
        return igname;
    }

    public void setIgname(String igname) {
        this.igname = igname;
    }

    public String getFbname() {
        return fbname;
    }

    public void setFbname(String fbname) {
        this.fbname = fbname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGgname() {
        return ggname;
    }

    public void setGgname(String ggname) {
        this.ggname = ggname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public long getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(long lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public String getWxunionid() {
        return wxunionid;
    }

    public void setWxunionid(String wxunionid) {
        this.wxunionid = wxunionid;
    }
}
