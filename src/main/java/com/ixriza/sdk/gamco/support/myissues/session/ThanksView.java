package com.ixriza.sdk.gamco.support.myissues.session;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.support.base.session.AbsSwitchView;

/**
 * Switch page shown after a rating: the rating given (text and icon, set by the session screen)
 * and a thank-you message.
 */
public class ThanksView extends AbsSwitchView {

    // No initializers: onCreate() runs from the super constructor, before they would run.
    private TextView mScoreStateTv;
    private TextView mMessageTv;

    public ThanksView(@NonNull Context context) {
        super(context);
    }

    public ThanksView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCreate() {
        inflate(getContext(), R.layout.ixriza_support_session_thanks, this);
        mScoreStateTv = (TextView) findViewById(R.id.score_state_tv);
        mMessageTv = (TextView) findViewById(R.id.message_tv);
    }

    public TextView getScoreStateTv() {
        return mScoreStateTv;
    }

    public TextView getMessageTv() {
        return mMessageTv;
    }
}
