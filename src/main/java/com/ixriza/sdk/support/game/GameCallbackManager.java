/*
 * Process-wide singleton holding the game action callback and the event notice callback. Setters
 * replace any earlier callback, and getters return null until one is set. GameJsInterface reads
 * the action callback when a page opens the game mall or event center.
 */
package com.ixriza.sdk.support.game;

import com.ixriza.sdk.base.game.GameActionCallback;
import com.ixriza.sdk.support.game.notice.EventNoticeMessageCallback;

public class GameCallbackManager {
    private GameActionCallback mGameCallBack;

    private EventNoticeMessageCallback mEventNoticeMessageCallback;

    private static class SingletonHolder {
        private static GameCallbackManager instance = new GameCallbackManager();
    }

    private GameCallbackManager() {
    }

    public static GameCallbackManager getInstance() {
        return SingletonHolder.instance;
    }

    public EventNoticeMessageCallback getEventNoticeMessageCallback() {
        return mEventNoticeMessageCallback;
    }

    public void setEventNoticeMessageCallback(EventNoticeMessageCallback eventNoticeMessageCallback) {
        this.mEventNoticeMessageCallback = eventNoticeMessageCallback;
    }

    public GameActionCallback getGameActionCallBack() {
        return mGameCallBack;
    }

    public void setGameActionCallBack(GameActionCallback gameCallBack) {
        this.mGameCallBack = gameCallBack;
    }

}
