package com.ixriza.sdk.gamco.support.base;

import android.content.Intent;
import android.os.Bundle;

import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.post.WritePostActivity;
import com.ixriza.sdk.gamco.support.post.strategy.SupportPostStrategy;

/**
 * A step of the feedback flow. It carries the strategy from the "Strategy" extra on to the next
 * step, and closes with the post-sent result once the post of the flow has been sent.
 */
public abstract class FeedbackFlowActivity extends BaseSdkActivity {

    /**
     * Request code of the next step, as SdkActivityManager opens it.
     */
    private static final int REQUEST_NEXT_STEP = 12;

    protected SupportPostStrategy mStrategy;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        mStrategy = getIntent().getParcelableExtra(SdkActivityManager.KEY_STRATEGY);
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void openWritePostActivityForResult() {
        SdkActivityManager.openWritePostActivityForResult(this, mStrategy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The post was sent in a later step: every step of the flow closes, passing it on.
        if (requestCode == REQUEST_NEXT_STEP && resultCode == WritePostActivity.RESULT_SEND_POST_SUCCESS) {
            setResult(WritePostActivity.RESULT_SEND_POST_SUCCESS);
            finish();
        }
    }
}
