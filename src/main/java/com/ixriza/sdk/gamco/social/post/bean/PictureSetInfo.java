package com.ixriza.sdk.gamco.social.post.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

/**
 * One picture of a post in two sizes: the original (viewer, share) and the medium one (lists).
 */
@IgnoreMembers
public class PictureSetInfo {

    private Picture original;

    private Picture medium;

    public Picture getOriginal() {
        return original;
    }

    public Picture getMedium() {
        return medium;
    }

    @IgnoreMembers
    public static class Picture {

        private String url;

        private int width;

        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
