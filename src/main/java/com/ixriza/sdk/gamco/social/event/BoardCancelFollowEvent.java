/*
 * Event type that carries the BoardInfo of a board that is no longer followed. IndexFragment
 * handles it by removing that board's row and then refreshing.
 */
package com.ixriza.sdk.gamco.social.event;

import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;

public class BoardCancelFollowEvent extends BoardEvent {

    public BoardCancelFollowEvent(BoardInfo boardInfo) { super(boardInfo); }
}
