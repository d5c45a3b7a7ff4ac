/*
 * Renders one row of the my-issues list. init inflates the row layout into this frame and caches
 * its four text views, and refreshDatas fills them from an IssuesInfo. The optional tip and
 * unread-message badge are set to GONE rather than left blank, so they take no space in the row.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;
import com.ixriza.sdk.utils.StringUtil;

public class MyIssuesItemView extends FrameLayout {
    private Context mContext;
    private TextView contentTv;
    private TextView createTimeTv;
    private TextView messageCountTv;
    private TextView tipTv;

    public MyIssuesItemView(Context context) {
        super(context);
        init();
    }

    public MyIssuesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors end here. The view lookups must come after inflate, because the text views
     * only exist once the layout is attached to this frame.
     */
    private void init() {
        mContext = getContext();
        inflate(mContext, R.layout.ixriza_support_my_issues_item, this);
        // Rows fill the parent's width and take only the height their content needs.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentTv = (TextView) findViewById(R.id.content_tv);
        createTimeTv = (TextView) findViewById(R.id.createtime_tv);
        messageCountTv = (TextView) findViewById(R.id.message_tv);
        tipTv = (TextView) findViewById(R.id.tip_tv);
    }

    /**
     * A null issue leaves every view as it was.
     */
    public void refreshDatas(IssuesInfo issuesInfo) {
        if (issuesInfo != null) {
            if (TextUtils.isEmpty(issuesInfo.getFromGm())) {
                tipTv.setVisibility(View.GONE);
            } else {
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(issuesInfo.getFromGm());
            }
            contentTv.setText(issuesInfo.getContent());
            createTimeTv.setText(DateUtil.getOMTFormatTime(getContext(), issuesInfo.getCreatedTime()));
            int msgCount = issuesInfo.getUnreadMsgCount();
            // Example: 0 hides the badge, 1 uses the fixed singular string, and 3 fills the plural
            // template with the number 3 through StringUtil.documentReplace.
            if (msgCount == 0) {
                messageCountTv.setVisibility(View.GONE);
            } else {
                if (msgCount ==1) {
                    messageCountTv.setText(mContext.getString(R.string.sdk_message_count_only_one_info));
                } else {
                    messageCountTv.setText(StringUtil.documentReplace(mContext.getString(R.string.sdk_message_count_more_info), Integer.valueOf(msgCount)));
                }
                messageCountTv.setVisibility(View.VISIBLE);
            }

        }
    }
}
