/*
 * Plain holder of one followed board for the community home list, with its id, name, type and post
 * counts. Implementing CommunityMainListItem lets it go where that type is expected. Every field
 * has a setter, so the home list can also build or change an entry in code.
 */
package com.ixriza.sdk.gamco.social.board.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.social.base.CommunityMainListItem;

/**
 * A followed board as the home list shows it.
 */
@IgnoreMembers
public class BoardBriefInfo implements CommunityMainListItem {

    private long id;
    private String name;
    private String type;
    /**
     * Count of new posts, kept apart from the total held in postCount.
     */
    private long newPostCount;
    private long postCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getNewPostCount() {
        return newPostCount;
    }

    public void setNewPostCount(long newPostCount) {
        this.newPostCount = newPostCount;
    }

    public void setPostCount(long postCount) {
        this.postCount = postCount;
    }
}
