/*
 * Maps a push action string to a GameAction, so that a tapped push can open an in-game screen.
 * Empty input returns null, and so does a string that matches no case.
 */
package com.ixriza.sdk.push.common;

import com.ixriza.sdk.base.game.GameAction;
import com.ixriza.sdk.push.bean.PushInfo;
import com.ixriza.sdk.utils.StringUtil;

public class GamePushHelper {

    public static GameAction parseToGameAction(String gameAction) {
        if (StringUtil.isEmpty(gameAction)) {
            return null;
        }
        GameAction action = null;
        // The checks run top to bottom and the first matching PushInfo constant wins; a string
        // that matches none leaves action null.
        if (StringUtil.equals(PushInfo.ACTION_GAME_EVENT_CENTER, gameAction)) {
            action = GameAction.OpenEventCenter;
        } else if (StringUtil.equals(PushInfo.ACTION_GAME_MALL, gameAction)) {
            action = GameAction.OpenGameMall;
        } else if (StringUtil.equals(PushInfo.ACTION_GAME_INFO_CENTER, gameAction)) {
            action = GameAction.OpenInfoCenter;
        }else if (StringUtil.equals(PushInfo.ACTION_GAME_MAIL_LIST, gameAction)) {
            action = GameAction.OpenMailList;
        }
        return action;
    }
}
