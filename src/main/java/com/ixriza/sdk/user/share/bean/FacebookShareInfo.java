/*
 * Holds the URL and message for a share; from() fills only the URL, copied from a ShareContent's
 * link, leaves the message unset, and returns null when given null.
 */
package com.ixriza.sdk.user.share.bean;

public class FacebookShareInfo {
    private String url;
    private String shareMessage;

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static FacebookShareInfo from(ShareContent shareContent) {
        FacebookShareInfo facebookShareInfo = null;
        if (shareContent != null) {
            facebookShareInfo = new FacebookShareInfo();
            facebookShareInfo.setUrl(shareContent.getLink());
        }
        return facebookShareInfo;
    }
}
