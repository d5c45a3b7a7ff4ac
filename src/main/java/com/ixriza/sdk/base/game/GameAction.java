package com.ixriza.sdk.base.game;

/**
 * Actions handed to GameActionCallback; the game opens the matching screen.
 */
public enum GameAction {
    OpenGameMall,//打开游戏内商城
    OpenEventCenter,//打开活动
    OpenInfoCenter,//打开官方公告
    OpenMailList,//打开邮件列表
}
