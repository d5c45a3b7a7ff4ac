package com.ixriza.sdk.user.base.model;

/**
 * What a successful login hands to the game: user id, name, type, original (device) id and auth id.
 */
public class IxriZaUserInfo {

    private String userId;
    private String username;
    private String userType;
    private String originalid;
    private String authId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOriginalid() {
        return originalid;
    }

    public void setOriginalid(String originalid) {
        this.originalid = originalid;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }
}
