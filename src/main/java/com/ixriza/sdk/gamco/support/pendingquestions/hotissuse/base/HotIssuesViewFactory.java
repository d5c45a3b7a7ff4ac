/*
 * Builds the empty-state view for the hot-issues screens. It inflates the pending-questions empty
 * layout and puts the hot-issues empty hint into its tip text view.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;

public class HotIssuesViewFactory {


    public static View createEmptyView(Context context) {
        View hotIssuesEmptyView = View.inflate(context, R.layout.ixriza_support_pendingquestions_empty, null);
        View emptyLayout = hotIssuesEmptyView.findViewById(R.id.layout_pd_empty);
        TextView tvEmpty = (TextView) emptyLayout.findViewById(R.id.tv_empty_tip);
        tvEmpty.setText(R.string.sdk_support_hot_issues_empty_tooltip);
        return hotIssuesEmptyView;
    }

}
