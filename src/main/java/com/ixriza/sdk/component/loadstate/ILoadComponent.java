/*
 * Callback the load-state handler invokes when a failed, empty or network-error view is clicked.
 */
package com.ixriza.sdk.component.loadstate;

public interface ILoadComponent {

    void onReload();
}
