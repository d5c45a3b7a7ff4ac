package com.ixriza.sdk.gamco.social.board.bean;

import com.ixriza.sdk.component.annotation.IgnoreMembers;

import java.util.List;

/**
 * A named group of boards on the all-boards page.
 */
@IgnoreMembers
public class CategoryInfo {

    private String name;

    private List<BoardInfo> boardList;

    public String getName() {
        return name;
    }

    public List<BoardInfo> getBoardList() {
        return boardList;
    }
}
