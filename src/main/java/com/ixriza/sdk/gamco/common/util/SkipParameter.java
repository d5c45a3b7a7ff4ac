package com.ixriza.sdk.gamco.common.util;

/**
 * Parameters handed to the community app when it is launched (as JSON in the "SkipParameter"
 * extra, see SkipUtils): the user, what to open (1 the app, 2 a board) and the board.
 */
public class SkipParameter {
    private String userId;
    private int action;
    private long boardId;
    private String boardName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
}
