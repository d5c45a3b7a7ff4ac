/*
 * Base JavaScript bridge for game web pages. Its @JavascriptInterface methods open game features,
 * outside links, nested web views and the store, and show or hide a loading indicator on the
 * hosting activity. Each method that needs the activity returns without acting while mActivity is
 * null. Subclasses supply getInterfaceType, which openWeb forwards so the nested page gets the
 * same bridge type.
 */
package com.ixriza.sdk.support.game.js;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.ixriza.sdk.ActivityManager;
import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.base.component.widget.dialog.SimpleProgressHelper;
import com.ixriza.sdk.base.game.GameAction;
import com.ixriza.sdk.support.game.GameCallbackManager;
import com.ixriza.sdk.utils.PackageUtil;
import com.ixriza.sdk.web.JsInterface;
import com.ixriza.sdk.web.SocialWebViewActivity;

public abstract class GameJsInterface extends JsInterface {

    protected SimpleProgressHelper mProgressHelper;

    @JavascriptInterface
    public void openGameMall() {
        doGameAction(GameAction.OpenGameMall);
    }

    @JavascriptInterface
    public void openEventCenter() {
        doGameAction(GameAction.OpenEventCenter);
    }

    @JavascriptInterface
    public void openHayya(String link) {
        IxriZaSocial.openSDKLink(link);
    }

    @JavascriptInterface
    public void openLink(String link) {
        if (mActivity == null)
            return;

        // 打开三方链接
        try {
            Intent intent = new Intent();
            // A browsable VIEW intent hands the link to an outside app; a failure to start the
            // activity is caught and printed.
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(link));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The game callback runs first, then the page closes with GAME_ACTION_RESULT_CODE so the
     * opener can tell that a game action ended it.
     */
    private void doGameAction(GameAction action) {
        if (GameCallbackManager.getInstance().getGameActionCallBack() != null) {
            GameCallbackManager.getInstance().getGameActionCallBack().action(action);
        }

        if (mActivity != null) {
            mActivity.setResult(SocialWebViewActivity.GAME_ACTION_RESULT_CODE);
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void openWeb(String url) {
        if (mActivity == null) {
            return;
        }

        ActivityManager.openOldSocialWebViewActivityForResult(mActivity, url, getInterfaceType());
    }

    /**
     * 打开商店
     *
     * @param link
     */
    @JavascriptInterface
    public void openStore(String link) {
        if (mActivity == null) {
            return;
        }
        PackageUtil.goToGooglePlayByLink(mActivity, link);
    }

    @JavascriptInterface
    public void showLoading() {
        if (mActivity == null)
            return;

        // The helper is created on first use and reused by hideLoading, which does nothing if
        // showLoading never ran.
        if (mProgressHelper == null)
            mProgressHelper = new SimpleProgressHelper();
        mProgressHelper.show(mActivity);
    }

    @JavascriptInterface
    public void hideLoading() {
        if (mActivity == null)
            return;
        if (mProgressHelper == null)
            return;
        mProgressHelper.dismiss();
    }

    public abstract String getInterfaceType();
}
