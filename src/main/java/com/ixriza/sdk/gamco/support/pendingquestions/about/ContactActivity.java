/*
 * Asks the user whom to ask, veterans or a GM, and stores the choice as the issue type on the
 * shared strategy. It logs the choice together with the entry it came from, then opens the rest of
 * the feedback flow with that strategy.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.about;

import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.base.FeedbackFlowActivity;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;

/**
 * First step of the feedback flow when veteran aid is open: the user asks the veteran players
 * (a pending question, issue type 20) or a GM (a support issue, issue type 10).
 */
public class ContactActivity extends FeedbackFlowActivity implements View.OnClickListener {

    private String mEntry;
    private View mVeteranView;
    private View mGmView;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_contact;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.sdk_feedback_view_title));
        // The entry passed in with the starting intent; it is null if the extra is missing. It
        // goes unchanged to both log calls and to the next screen.
        mEntry = getIntent().getStringExtra(SdkActivityManager.KEY_ENTRY);
        mVeteranView = findViewById(R.id.contact_veteran_tv);
        mGmView = findViewById(R.id.contact_gm_tv);
        mVeteranView.setOnClickListener(this);
        mGmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two contact views get this listener, so any click that is not on the veteran
        // view is taken as the GM choice.
        if (view == mVeteranView) {
            mStrategy.setIssueType(IssuesInfo.TYPE_PENDING_QUESTION);
            EventManager.getInstance().logModContact(mEntry);
        } else {
            mStrategy.setIssueType(IssuesInfo.TYPE_CS_POST);
            EventManager.getInstance().logGmContact(mEntry);
        }
        // The issue type has to be set before this call, because the strategy carries it to the
        // next screen.
        SdkActivityManager.openFeedbackFlow(this, mEntry, mStrategy);
    }
}
