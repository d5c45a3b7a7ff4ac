/*
 * Shows a support tip row for pending questions, with its own title and icon on top of the base
 * tip layout; tapping the row opens the pending-questions screen.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.view;

import android.content.Context;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.base.SupportTipView;

public class SupportPendingQuestionsView extends SupportTipView {

    public SupportPendingQuestionsView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The base setup runs first, so the title and icon set below replace whatever it put in
        // place.
        super.initView();
        setTitle(R.string.sdk_pending_questions_linkbutton);
        setTitleDrawable(R.drawable.ixriza_pending_question_icon);
    }

    @Override
    protected void onContainerClick() {
        SdkActivityManager.openPendingQuestionsActivity(getContext());
    }
}
