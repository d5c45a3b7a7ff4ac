/*
 * Turns each update-state callback into a post on the default EventBus: empty, fail and finish map
 * to FaqLoadEmptyEvent, FaqLoadFailEvent and FaqUpdateFinishEvent.
 */
package com.ixriza.sdk.gamco.support.base.faq.update;

import com.ixriza.sdk.gamco.support.base.faq.event.FaqLoadEmptyEvent;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqLoadFailEvent;
import com.ixriza.sdk.gamco.support.base.faq.event.FaqUpdateFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class FaqUpdateStateHandler extends BaseFaqUpdateStateHandler {

    @Override
    public void onLoadEmpty() {
        super.onLoadEmpty();
        // Each call posts a new event object, so subscribers on the default bus get one event per
        // callback.
        EventBus.getDefault().post(new FaqLoadEmptyEvent());
    }


    @Override
    public void onLoadFail() {
        super.onLoadFail();
        EventBus.getDefault().post(new FaqLoadFailEvent());
    }


    @Override
    public void onUpdateFinish() {
        super.onUpdateFinish();
        EventBus.getDefault().post(new FaqUpdateFinishEvent());
    }
}
