/*
 * Implements every IAssetHtmlSubscriber callback by writing one debug log line. onCall neither
 * logs nor keeps the content, and onError logs the throwable's string form.
 */
package com.ixriza.sdk.common.asset;

import com.ixriza.sdk.base.utils.LogUtil;

public class AssetHtmlSubscriber implements IAssetHtmlSubscriber {
    @Override
    public void onStart() {
        LogUtil.d("AssetHtmlSubscriber,onStart");
    }
    
    @Override
    public void onCall(String content) {
        LogUtil.d("AssetHtmlSubscriber,onCall");
    }
    
    @Override
    public void onError(Throwable throwable) {
        LogUtil.d("AssetHtmlSubscriber,onError:" + throwable);
    }
    
    @Override
    public void onFinish() {
        LogUtil.d("AssetHtmlSubscriber,onFinish");
    }
}
