/*
 * Supplies views for evaluation items: each item is drawn as an EvaluationItemView built from the
 * adapter's context and filled with that item's data.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.session;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.gamco.support.base.session.EvaluationAdapter;
import com.ixriza.sdk.gamco.support.base.session.EvaluationItemView;

public class PendingEvaluationAdapter extends EvaluationAdapter{

    public PendingEvaluationAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateItemView(EvaluationItemView.EvaluationItem item) {
        // A new view is built on every call, and no existing view is reused.
        EvaluationItemView evaluationItemView = new EvaluationItemView(mContext);
        evaluationItemView.setDatas(item);
        return evaluationItemView;
    }
}
