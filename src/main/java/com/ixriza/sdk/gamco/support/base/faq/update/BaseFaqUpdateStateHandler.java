/*
 * No-op implementation of all three callbacks, so subclasses override only what they need.
 */
package com.ixriza.sdk.gamco.support.base.faq.update;

public class BaseFaqUpdateStateHandler implements IFaqUpdateStateHandler {
    @Override
    public void onLoadEmpty() {
    }

    @Override
    public void onLoadFail() {
    }

    @Override
    public void onUpdateFinish() {
    }
}
