/*
 * Describes one share request: link, title, body text, image sources and the callback for its
 * outcome. Callers chain Builder setters and call build(), which copies every builder field into a
 * private Options holder that the private constructor reads. The builder is therefore the only way
 * to get a ShareContent, and the result has getters but no setters.
 */
package com.ixriza.sdk.user.share.bean;

import android.graphics.Bitmap;

import com.ixriza.sdk.user.share.callback.ShareCallBack;

public class ShareContent {
    private String imageUrl;
    private String title;
    private String content;
    private String link;
    private Bitmap imageBitmap;
    private String imagePath;
    /**
     * Receives the share outcome; it stays null when the builder was never given one.
     */
    private ShareCallBack callBack;

    private ShareContent(Options options) {
        this.imageUrl = options.imageUrl;
        this.title = options.title;
        this.content = options.content;
        this.link = options.link;
        this.imagePath = options.imagePath;
        this.imageBitmap = options.imageBitmap;
        this.callBack = options.callBack;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public ShareCallBack getCallBack() {
        return callBack;
    }

    /**
     * Each setter returns this so calls can be chained, and any field never set stays null in the
     * built object.
     */
    public static class Builder {
        private String imageUrl;
        private String title;
        private String content;
        private String link;
        private Bitmap imageBitmap;
        private String imagePath;
        private ShareCallBack callBack;

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setCallBack(ShareCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * Copies the builder's current values, so setter calls made afterwards on the same builder
         * do not change a ShareContent already built, and calling build() twice gives two separate
         * instances.
         */
        public ShareContent build() {
            Options options = new Options();
            options.imageUrl = this.imageUrl;
            options.title = this.title;
            options.content = this.content;
            options.link = this.link;
            options.imageBitmap = this.imageBitmap;
            options.imagePath = this.imagePath;
            options.callBack = this.callBack;

            return new ShareContent(options);
        }
    }

    /**
     * Carries values from Builder to the private constructor; its public fields are reachable only
     * inside ShareContent because the class itself is private.
     */
    private static class Options {
        public String imageUrl;

        public String title;

        public String content;

        public String link;

        public Bitmap imageBitmap;

        public String imagePath;

        public ShareCallBack callBack;
    }
}
