/*
 * Container for the rating step: it inflates a layout holding an EvaluationIndicator and an
 * EvaluationSelector and exposes both, so callers fill the selector and control the indicator. The
 * indicator is put in state 2 as soon as it is found.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixriza.sdk.R;

public class EvaluationView extends AbsSwitchView{

    private EvaluationSelector mEvaluationSelector;
    private EvaluationIndicator mEvaluationIndicator;

    public EvaluationView(@NonNull Context context) {
        super(context);
    }

    public EvaluationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        inflate(getContext(),R.layout.ixriza_support_session_evaluation,this);
        mEvaluationIndicator = (EvaluationIndicator) findViewById(R.id.evaluation_indicator);
        mEvaluationSelector = (EvaluationSelector) findViewById(R.id.evaluation_selector);
        mEvaluationIndicator.setState(2);
    }

    public EvaluationIndicator getEvaluationIndicator(){
        return mEvaluationIndicator;
    }

    public EvaluationSelector getEvaluationSelector(){
        return mEvaluationSelector;
    }

    /**
     * The null check covers calls made before onCreate has found the indicator; GONE makes the
     * hidden indicator give up its space.
     */
    public void setEvaluationIndicatorVisible(boolean isVisible){
        if (mEvaluationIndicator != null){
            mEvaluationIndicator.setVisibility(isVisible? VISIBLE : GONE);
        }
    }
}
