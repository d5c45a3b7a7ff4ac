/*
 * Holds one page of post-feed data for the page loader: a generic item list, separate latest and
 * popular post lists, and an end-of-data flag kept as an int but reported as a boolean.
 */
package com.ixriza.sdk.gamco.social.post.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;

import java.util.List;

@IgnoreMembers
public class PostListWrapper extends PageDataWrapper<Object> {

    private List<Object> list;

    /**
     * Raw end flag; isEnd() is true only when this is 1, so 0 or any other number means more pages
     * remain.
     */
    private int isEnd;

    private List<PostInfo> latestPostList;

    private List<PostInfo> popularPostList;

    public void setList(List<Object> list) {
        this.list = list;
    }

    @Override
    public List<Object> getList() {
        return list;
    }

    @Override
    public boolean isEnd() {
        return isEnd == 1;
    }

    public List<PostInfo> getLatestPostList() {
        return latestPostList;
    }

    public void setLatestPostList(List<PostInfo> latestPostList) {
        this.latestPostList = latestPostList;
    }

    public List<PostInfo> getPopularPostList() {
        return popularPostList;
    }

    public void setPopularPostList(List<PostInfo> popularPostList) {
        this.popularPostList = popularPostList;
    }
}
