package com.ixriza.sdk.gamco.social.board.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

/**
 * Answer of the all-boards request, also kept as the cached copy.
 */
@IgnoreMembers
public class AllBoardsWrapper {

    private List<CategoryInfo> categoryList;

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }
}
