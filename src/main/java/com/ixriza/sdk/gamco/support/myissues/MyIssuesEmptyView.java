/*
 * The empty state for the issue list, with a report button that starts the pending-question
 * feedback flow. The entry tag defaults to "MyTickets" when none was given, matching the list
 * header's link.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.post.strategy.CsPostStrategy;

public class MyIssuesEmptyView extends FrameLayout {
    /**
     * Field initializers run after super(context), so this holds the context passed to the
     * constructor.
     */
    private Context mContext = getContext();
    private View reportBtn;
    private View mainView;
    private String mEntry;

    public MyIssuesEmptyView(Context context, String entry) {
        super(context);
        mEntry = entry;
        initViews();
        initListeners();
    }

    private void initViews() {
        inflate(mContext, R.layout.ixriza_support_my_issues_empty, this);
        reportBtn = findViewById(R.id.report);
        mainView = findViewById(R.id.main_view);
    }

    private void initListeners() {
        reportBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String entry;
                // A null or empty entry becomes "MyTickets". The same tag goes to both the flow
                // and its strategy.
                if (TextUtils.isEmpty(mEntry)) {
                    entry = "MyTickets";
                } else {
                    entry = mEntry;
                }
                // The cast requires the view to be built with an Activity context.
                SdkActivityManager.openPendingQuestionFeedbackFlow((Activity)mContext, entry, new CsPostStrategy(entry));
            }
        });
        // Setting any listener, even null, makes the view clickable, so taps on the main area are
        // consumed here instead of passing through.
        mainView.setOnClickListener(null);
    }
}
