/*
 * Support-home tile that either opens the user's ticket list or starts a new feedback flow,
 * depending on what refreshStatus last reported. Until refreshStatus is called, mIsPosted stays
 * false, so the tile acts as the feedback link.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.event.ActionManager;
import com.ixriza.sdk.gamco.support.base.SupportTipView;
import com.ixriza.sdk.gamco.support.post.strategy.CsPostStrategy;

public class SupportMyIssuesView extends SupportTipView {
    private boolean mIsPosted = false;

    public SupportMyIssuesView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleDrawable(R.drawable.ixriza_my_issue_icon);
    }

    public void refreshStatus(boolean isPosted) {
        mIsPosted = isPosted;
        setTitle(isPosted ? R.string.sdk_my_issues_linkbutton : R.string.sdk_feedback_from_support_home_linkbutton);
    }

    @Override
    protected void onContainerClick() {
        super.onContainerClick();
        if (mIsPosted) {
            SdkActivityManager.openMyIssuesActivity(mContext, "MyTickets");
            ActionManager.getInstance().reportMyIssuesVisit("Support");
        } else {
            // The cast requires this view to have been created with an Activity context.
            SdkActivityManager.openPendingQuestionFeedbackFlow(((Activity)mContext), "FAQs", new CsPostStrategy("FAQs"));
        }
    }
}
