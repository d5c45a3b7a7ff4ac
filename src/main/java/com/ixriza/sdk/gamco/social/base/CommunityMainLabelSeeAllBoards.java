package com.ixriza.sdk.gamco.social.base;

/**
 * 主界面列表中 view all boards 项的标识
 */

public class CommunityMainLabelSeeAllBoards implements CommunityMainListItem{

}
