/*
 * Common base for the platform share classes. share stores the content and runs the subclass
 * doShare. Any exception thrown during that call becomes onShareFailed on the content's callback.
 * Subclasses read mShareContent later from their own callbacks and call onShareFinished once a
 * share has been handed off.
 */
package com.ixriza.sdk.user.share.api;

import android.app.Activity;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.share.bean.ShareContent;
import com.ixriza.sdk.user.share.callback.InnerShareCallBack;
import com.ixriza.sdk.user.share.callback.ShareCallBack;
import com.ixriza.sdk.utils.ToastUtil;

import java.net.MalformedURLException;

public abstract class BaseShareApi implements IShareApi {

    /**
     * Set on each share call and read later by subclass callbacks; the subclasses are singletons,
     * so a new share replaces the content of the previous one.
     */
    ShareContent mShareContent;

    @Override
    public void share(Activity activity, ShareContent content) {
        try {
            mShareContent = content;

            doShare(activity);
        } catch (Exception e) {
            e.printStackTrace();

            // 分享失败回调
            if (content != null && content.getCallBack() != null) {
                content.getCallBack().onShareFailed();
            }
        }
    }

    /**
     * 各个平台自己实现分享操作
     *
     * @param activity
     */
    protected abstract void doShare(Activity activity) throws MalformedURLException;

    /**
     * 各个平台做自己的分享回调通知
     */
    protected void onShareFinished() {

        if (mShareContent != null && mShareContent.getCallBack() != null) {

            ShareCallBack callBack = mShareContent.getCallBack();

            // Only InnerShareCallBack callbacks are told the flow ended; a plain ShareCallBack
            // gets only success, cancel or failure.
            if (callBack instanceof InnerShareCallBack) {
                ((InnerShareCallBack) callBack).onShareFinish();
            }
        }
    }

    void showUnInstallMessage(Activity activity, int infoId) {
        String text = activity.getString(R.string.sdk_share_not_install_message);
        // The template's ${1} placeholder receives the platform name given by infoId.
        text = text.replace("${1}", activity.getString(infoId));
        ToastUtil.showToastShort(Global.getAppContext(), text);
    }
}
