/*
 * Implemented by BaseSdkActivity and BaseSdkFragment, which pass themselves to LoadStateHandler as
 * the target of onReload.
 */
package com.ixriza.sdk.base.component.loadstate;

public interface ILoadComponent {

    void onReload();
}
