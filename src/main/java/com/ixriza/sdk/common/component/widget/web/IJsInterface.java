package com.ixriza.sdk.common.component.widget.web;

import com.ixriza.sdk.game.base.component.widget.web.H5WebView;

/**
 * 对外提供的本地接口
 */
public interface IJsInterface {
    
    /**
     * 与webview绑定
     */
    void bind(H5WebView webView);

    /**
     * 解绑
     */
    void unBind();
    
    /**
     * 获取接口名
     */
    String getInterfaceName();
}
