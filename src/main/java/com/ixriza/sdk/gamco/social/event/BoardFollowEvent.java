/*
 * Event type that carries the BoardInfo of a newly followed board. IndexFragment inserts that
 * board at the top of its list.
 */
package com.ixriza.sdk.gamco.social.event;

import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;

public class BoardFollowEvent extends BoardEvent {

    public BoardFollowEvent(BoardInfo boardInfo) { super(boardInfo); }
}
