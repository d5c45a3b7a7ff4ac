/*
 * Holds share content as five independent string fields set through setters. contentDescription
 * has a setter but no getter, so nothing in this type reads it back.
 */
package com.ixriza.sdk.user.base.share.bean;

/**
 * Plain share content: image url, title, text, link and a description; fields stay null until set.
 */
public class ShareInfo {
    /**
     * The image is only referenced by its URL text; nothing here loads or checks it.
     */
    private String imageUrl;
    private String title;
    private String content;
    private String url;
    private String contentDescription;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }
}
