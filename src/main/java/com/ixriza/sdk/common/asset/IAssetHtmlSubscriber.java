/*
 * Receives start, content, error and finish callbacks from AssetHtmlProvider.load.
 */
package com.ixriza.sdk.common.asset;

public interface IAssetHtmlSubscriber {
    public void onStart();
    
    public void onCall(String content);
    
    public void onError(Throwable throwable);
    
    public void onFinish();
}
