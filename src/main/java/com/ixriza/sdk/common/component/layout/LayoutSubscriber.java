/*
 * Default ILayoutSubscriber that only logs each callback through LogUtil. Start, call and finish
 * are logged at debug level and errors at error level. Subclasses override the callbacks they
 * need.
 */
package com.ixriza.sdk.common.component.layout;

import com.ixriza.sdk.base.utils.LogUtil;

public class LayoutSubscriber implements ILayoutSubscriber{
    @Override
    public void onStart() {
        LogUtil.d("LayoutSubscriber onStart");
    }

    @Override
    public void onCall(int time) {
        LogUtil.d("LayoutSubscriber onCall:" + time);

    }

    @Override
    public void onFinish() {
        LogUtil.d("LayoutSubscriber onFinish");
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtil.e("LayoutSubscriber onError:" + throwable);
    }


}
