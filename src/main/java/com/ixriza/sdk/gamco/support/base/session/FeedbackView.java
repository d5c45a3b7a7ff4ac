/*
 * Container for the written-feedback step: it inflates a layout with a reply box, a send button,
 * an indicator and an image view, and hands these out through getters so callers attach the
 * behaviour. The indicator starts in state 1, where EvaluationView uses state 2.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.SendButton;

public class FeedbackView extends AbsSwitchView{

    private SendButton mSendButton;
    private SessionReplyView mReplyEditView;
    private EvaluationIndicator mFeedbackIndicator;
    private ImageView mIvQA;

    public FeedbackView(@NonNull Context context) {
        super(context);
    }

    public FeedbackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        inflate(getContext(),R.layout.ixriza_support_session_feedback,this);
        mReplyEditView = (SessionReplyView) findViewById(R.id.bottom_reply_view);
        mSendButton = (SendButton) findViewById(R.id.reply_btn);
        mFeedbackIndicator = (EvaluationIndicator) findViewById(R.id.feedback_indicator);
        mFeedbackIndicator.setState(1);
        // No listener is set on this image view here; callers reach it through getIvQA.
        mIvQA = (ImageView)findViewById(R.id.qa_iv);
    }

    public SendButton getSendButton() {
        return mSendButton;
    }

    public SessionReplyView getReplyEditView() {
        return mReplyEditView;
    }

    /**
     * Delegates to the reply box, which clears its text and any picked image and shows the
     * choose-image icon again.
     */
    public void reset() {
        mReplyEditView.reset();
    }

    public EvaluationIndicator getFeedbackIndicator(){
        return mFeedbackIndicator;
    }

    public ImageView getIvQA() {
        return mIvQA;
    }
}
