/*
 * Contract for a named script bridge attached to and detached from an H5WebView.
 */
package com.ixriza.sdk.game.base.component.widget.web;

public interface IJsInterface {

    void bind(H5WebView webView);

    void unBind();

    String getInterfaceName();

}
