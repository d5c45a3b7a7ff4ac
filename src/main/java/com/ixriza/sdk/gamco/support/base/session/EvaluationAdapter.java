package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the evaluation items and the EvaluationSelector they feed; subclasses build one view per
 * item. notifyDataChanged forwards to the selector, so bindView must be called before it. setDatas
 * keeps the given list itself, addData creates a list on first use, and getItems returns null
 * before any data is set.
 */
public abstract class EvaluationAdapter {
	
	protected Context mContext;
	private List<EvaluationItemView.EvaluationItem> mItems;
	private EvaluationSelector mSelector;

	public EvaluationAdapter(Context context){
		mContext = context;
	}
	
	public void bindView(EvaluationSelector evaluationSelector) {
		mSelector = evaluationSelector;
	}
	
	public abstract View onCreateItemView(EvaluationItemView.EvaluationItem item);

	public void notifyDataChanged() {
		mSelector.notifyDataChanged();
	}
	
	public void setDatas(List<EvaluationItemView.EvaluationItem> items){
		mItems = items;
	}

	public void addData(EvaluationItemView.EvaluationItem item){
        if (mItems == null) {
            mItems = new ArrayList<EvaluationItemView.EvaluationItem>();
        }
		mItems.add(item);
	}

    public List<EvaluationItemView.EvaluationItem> getItems() {
        return mItems;
    }
}
