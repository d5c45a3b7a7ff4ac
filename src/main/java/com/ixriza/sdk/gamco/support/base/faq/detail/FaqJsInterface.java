/*
 * JavaScript bridge registered under the name from getInterfaceName. Page scripts call openImage
 * to show a picture in the original-picture viewer, and showFeedback to read a flag that the
 * activity sets before binding.
 */
package com.ixriza.sdk.gamco.support.base.faq.detail;

import android.webkit.JavascriptInterface;

import com.ixriza.sdk.common.component.widget.web.JsInterface;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.common.vieworiginal.ViewOriginalPictureManager;

public class FaqJsInterface extends JsInterface {
    private boolean mShowFeedback;
    public void setShowFeedback(boolean show) {
        mShowFeedback = show;
    }

    /**
     * The URL is wrapped in a picture parameter and opened through the viewer with the inherited
     * activity.
     */
    @JavascriptInterface
    public void openImage(String imgurl) {
        OriginalParamter paramter = OriginalParamter.createByUrl(imgurl);
        ViewOriginalPictureManager.getInstance().viewUrl(mActivity, paramter);
    }
    @JavascriptInterface
    public boolean showFeedback() {
        return mShowFeedback;
    }

    @Override
    public String getInterfaceName() {
        return "imagelistner";
    }
}
