package com.ixriza.sdk.base.game;

/****************************************************************************
 *
 * 游戏内部提供的回调，不是1mt提供的，一般是拿来打开商城/官方公告/活动等界面
 *
 ****************************************************************************/
public interface GameActionCallback {
    /**
     * Game Action处理结果
     *
     * @param action 需要游戏处理的动作
     */
    void action(GameAction action);
}
