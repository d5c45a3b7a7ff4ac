/*
 * Supplies the view for each evaluation choice in the session screen's selector. Each call builds
 * a new EvaluationItemView and binds the given item to it, with no view reuse.
 */
package com.ixriza.sdk.gamco.support.myissues.session;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.gamco.support.base.session.EvaluationAdapter;
import com.ixriza.sdk.gamco.support.base.session.EvaluationItemView;

public class CsEvaluationAdapter extends EvaluationAdapter {
    public CsEvaluationAdapter(Context context) {
        super(context);
    }

    @Override
    public View onCreateItemView(EvaluationItemView.EvaluationItem item) {
        EvaluationItemView itemView = new EvaluationItemView(mContext);
        itemView.setDatas(item);
        return itemView;
    }
}
