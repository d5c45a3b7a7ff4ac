/*
 * Callbacks for the three outcomes of an FAQ update: nothing loaded, load failed, update finished.
 */
package com.ixriza.sdk.gamco.support.base.faq.update;

public interface IFaqUpdateStateHandler {
    void onLoadEmpty();
    void onLoadFail();
    void onUpdateFinish();
}
