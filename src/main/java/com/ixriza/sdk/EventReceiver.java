/*
 * Reacts to SDK-wide EventBus events and registers itself on the default bus as soon as it is
 * constructed. After login it refreshes game config, queries support settings and, for the web
 * social module, preloads three web views. When the game comes online it starts message and
 * event-notice polling. Push events are routed by their custom action either to a support screen
 * or to the game's action callback.
 */
package com.ixriza.sdk;

import android.content.MutableContextWrapper;
import android.text.TextUtils;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaBase;
import com.ixriza.sdk.base.game.GameAction;
import com.ixriza.sdk.base.provider.DataProvider;
import com.ixriza.sdk.component.event.UserLoginedEvent;
import com.ixriza.sdk.config.ConfigManager;
import com.ixriza.sdk.cs.SupportManager;
import com.ixriza.sdk.event.ActionManager;
import com.ixriza.sdk.gamecore.event.GameOnlineEvent;
import com.ixriza.sdk.message.MessageManager;
import com.ixriza.sdk.push.bean.PushInfo;
import com.ixriza.sdk.push.common.GamePushHelper;
import com.ixriza.sdk.push.event.PushHandleEvent;
import com.ixriza.sdk.support.game.GameCallbackManager;
import com.ixriza.sdk.support.game.notice.EventNoticeManager;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.web.SocialJsInterface;
import com.ixriza.sdk.web.SocialWebUrlHelper;
import com.ixriza.sdk.web.SocialWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventReceiver {

    /**
     * Each constructed instance registers separately, so creating more than one would run every
     * handler once per instance.
     */
    EventReceiver() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UserLoginedEvent event) {
        ConfigManager.updateGameConfig();
        SupportManager.getInstance().getIsShowAid();

        // The three web views below are built only when the configured social module reports
        // MODULE_SOCIAL_WEB. They load the social main page, the support main page and the event
        // notice page. Each view wraps the application context in a MutableContextWrapper, whose
        // base context can be replaced later, and none of them is kept in a field here.
        SocialInterface socialInterface = SocialManager.getInstance().getSocialInterface();
        if (socialInterface != null && TextUtils.equals(socialInterface.getModuleName(), SocialConstants.MODULE_SOCIAL_WEB)) {
            SocialJsInterface jsInterface = new SocialJsInterface(true);
            SocialWebView socialWebView = new SocialWebView(new MutableContextWrapper(Global.getAppContext()));
            jsInterface.bind(null, socialWebView);
            socialWebView.loadUrl(SocialWebUrlHelper.getSocialMainUrl());

            SocialJsInterface supportJsInterface = new SocialJsInterface(true);
            SocialWebView supportWebView = new SocialWebView(new MutableContextWrapper(Global.getAppContext()));
            supportJsInterface.bind(null, supportWebView);
            supportWebView.loadUrl(SocialWebUrlHelper.getSupportMainUrl());

            SocialJsInterface noticeJsInterface = new SocialJsInterface(true);
            SocialWebView noticeWebView = new SocialWebView(new MutableContextWrapper(Global.getAppContext()));
            noticeJsInterface.bind(null, noticeWebView);
            noticeWebView.loadUrl(EventNoticeManager.getEventNoticeUrl());
        }

    }

    @Subscribe
    public void onEvent(PushHandleEvent event){
        // Events without push info are ignored; otherwise handle dispatches on the action they
        // carry.
        if(event == null || event.getPushInfo() == null){
            return;
        }
        handle(event.getPushInfo());
    }

    @Subscribe
    public void onEvent(GameOnlineEvent event) {
        // Polling uses the game user and server ids that DataProvider holds when the event
        // arrives, and a fresh EventNoticeManager is created for each event.
        MessageManager.getInstance().startMessagePolling();
        new EventNoticeManager().startNoticeMessagePolling(DataProvider.getGameUserId(), DataProvider.getServerId());
    }

    /**
     * Dispatches on the custom action string. Each of the three support actions needs support info
     * with a positive id, and then opens the matching session. Any other action is parsed into a
     * GameAction for the game callback. For example, ACTION_QUESTION_PENDING_DETAIL with id 42
     * opens pending session 42 tagged "fromPendingQuestion", while id 0 or missing support info
     * returns without doing anything.
     */
    private void handle(PushInfo pushInfo) {
        if(pushInfo == null || pushInfo.getCustomInfo() == null){
            return;
        }
        PushInfo.CustomInfo customInfo = pushInfo.getCustomInfo();
        String action = customInfo.getAction();
        if (StringUtil.isEmpty(action) ) {
            return;
        }
        if (StringUtil.equals(PushInfo.ACTION_SUPPORT_POST_DETAIL, action)) {
            PushInfo.SupportPostDetailInfo supportPostDetailInfo = customInfo.getSupportInfo();
            if(supportPostDetailInfo == null || supportPostDetailInfo.getId() <= 0){
                return;
            }
            // release runs only after the id check passes, so an ignored push releases nothing.
            IxriZaBase.release();
            SocialManager.getInstance().showCsSession(Global.getGameActivity(), supportPostDetailInfo.getId());
            // Only this branch reports an issue visit, with the source "Push".
            ActionManager.getInstance().reportIssueVisit(supportPostDetailInfo.getId(),"Push");
        } else if (StringUtil.equals(PushInfo.ACTION_QUESTION_ISSUE_DETAIL, action)) {
            PushInfo.SupportPostDetailInfo supportPostDetailInfo = customInfo.getSupportInfo();
            if(supportPostDetailInfo == null || supportPostDetailInfo.getId() <= 0){
                return;
            }
            IxriZaBase.release();
            SocialManager.getInstance().showPendingSession(Global.getGameActivity(), supportPostDetailInfo.getId(), "fromIssue");
        } else if (StringUtil.equals(PushInfo.ACTION_QUESTION_PENDING_DETAIL, action)) {
            PushInfo.SupportPostDetailInfo supportPostDetailInfo = customInfo.getSupportInfo();
            if(supportPostDetailInfo == null || supportPostDetailInfo.getId() <= 0){
                return;
            }
            IxriZaBase.release();
            SocialManager.getInstance().showPendingSession(Global.getGameActivity(), supportPostDetailInfo.getId(), "fromPendingQuestion");
        } else {
            GameAction gameAction = GamePushHelper.parseToGameAction(action);
            excuteGameAction(gameAction);
        }
    }

    /**
     * Returns quietly when the action could not be parsed or when the game has not set a callback
     * through IxriZaSupport.setGameActionCallback. release runs only once both are present.
     */
    private static void excuteGameAction(GameAction gameAction) {
        if (gameAction == null || GameCallbackManager.getInstance().getGameActionCallBack() == null) {
            return;
        }
        IxriZaBase.release();
        GameCallbackManager.getInstance().getGameActionCallBack().action(gameAction);
    }
}
