/*
 * A list header with an underlined label whose tap starts the pending-question feedback flow.
 * Together with the empty view's button, this lets a new issue be reported whether or not the list
 * has rows. The entry tag defaults to "MyTickets" when none was given.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.post.strategy.CsPostStrategy;

public class MyIssuesHeaderView extends FrameLayout {
    private Context mContext;
    private TextView label_tv;
    private String mEntry;

    public MyIssuesHeaderView(Context context, String entry) {
        super(context);
        mEntry = entry;
        init();
    }

    private void init(){
        mContext = getContext();
        // Full width and content height for the header row.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(mContext, R.layout.ixriza_support_my_issues_header_report, this);
        label_tv = (TextView)findViewById(R.id.label);
        // This replaces the paint's flags with the underline flag alone, so the label draws
        // underlined.
        label_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        label_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String entry;
                // A null or empty entry becomes "MyTickets", as in the empty view.
                if (TextUtils.isEmpty(mEntry)) {
                    entry = "MyTickets";
                } else {
                    entry = mEntry;
                }
                // The cast needs an Activity context. MyIssuesActivity builds this header with
                // itself.
                SdkActivityManager.openPendingQuestionFeedbackFlow((Activity) mContext, entry, new CsPostStrategy(entry));
            }
        });
    }
}
