/*
 * Base event that holds one BoardInfo. Its subclasses only pick the event type.
 */
package com.ixriza.sdk.gamco.social.event;

import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;

/**
 * Subscribers get the payload through getBoardInfo. The payload can be replaced after construction
 * and may be null, so IndexFragment checks it before use.
 */
public class BoardEvent {

    private BoardInfo boardInfo;

    public BoardInfo getBoardInfo() {
        return boardInfo;
    }

    public void setBoardInfo(BoardInfo boardInfo) {
        this.boardInfo = boardInfo;
    }

    public BoardEvent(BoardInfo boardInfo) {
        this.boardInfo = boardInfo;
    }
}
