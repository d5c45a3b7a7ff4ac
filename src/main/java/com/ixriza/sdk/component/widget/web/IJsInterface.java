/*
 * Contract for objects exposed to an H5WebView's JavaScript under a name.
 */
package com.ixriza.sdk.component.widget.web;

public interface IJsInterface
{
	public String getInterfaceName();
	
	public void bind(H5WebView webview);
	
	public void unBind();
}
