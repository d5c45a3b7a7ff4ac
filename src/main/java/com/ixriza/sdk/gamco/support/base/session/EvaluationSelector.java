/*
 * Builds a horizontal row of equal-width cells, one per item from an EvaluationAdapter, and
 * reports taps to an OnItemClickListener. setAdapter stores the adapter and builds the row, and
 * notifyDataChanged rebuilds it. The child index of the last tapped cell is kept; start, stop and
 * success treat that child as an EvaluationItemView to drive its loading state, while also turning
 * touch blocking for the whole row on or off.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixriza.sdk.gamecore.IxriZaGame;

import java.util.List;

public class EvaluationSelector extends FrameLayout{

    private LinearLayout mItemContainer;
    private EvaluationAdapter mAdapter;
    /**
     * While true, onInterceptTouchEvent takes every touch, so no cell receives a click.
     */
    private boolean mForbidenClick = false;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Left margin put before every cell but the first; it is read only while cells are built, so
     * it must be set before setAdapter or notifyDataChanged.
     */
    private int mDriverWidth;
    /**
     * Child index of the last tapped cell, 0 until the first tap; start, stop and success act on
     * that child.
     */
    private int mCurrentPosition = 0;

    public EvaluationSelector(Context context){
        this(context, null);
    }

    public EvaluationSelector(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public EvaluationSelector(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        onCreate();
    }

    /**
     * Old children are removed first, so each call rebuilds the full set of cells.
     */
    public void notifyDataChanged(){
        mItemContainer.removeAllViews();
        List<EvaluationItemView.EvaluationItem> evaluationItems = mAdapter.getItems();
        if(evaluationItems != null && !evaluationItems.isEmpty()){
            if(IxriZaGame.isRTL()){
                for(int i = 0 ; i < evaluationItems.size(); i ++){
                    EvaluationItemView.EvaluationItem item = evaluationItems.get(i);
                    createItem(item);
                }
            }else {
                // Outside RTL cells are added from the last item to the first, so child index runs
                // opposite to list index: with three items, the item at list index 0 becomes child
                // 2.
                for (int i = evaluationItems.size() - 1; i >= 0; i--) {
                    EvaluationItemView.EvaluationItem item = evaluationItems.get(i);
                    createItem(item);
                }
            }
        }
    }

    protected void onCreate(){
        mItemContainer = new LinearLayout(getContext());
        mItemContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mItemContainer);
    }

    private void createItem(final EvaluationItemView.EvaluationItem item) {
        if(item != null) {
            View itemView = mAdapter.onCreateItemView(item);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            // The first child gets no margin, so the gap appears only between neighbouring cells.
            layoutParams.setMargins((mItemContainer.getChildCount() > 0 ? mDriverWidth : 0), 0, 0, 0);
            mItemContainer.addView(itemView, layoutParams);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stores the child index, not the list index; the two differ whenever the
                    // order was reversed above.
                    mCurrentPosition = mItemContainer.indexOfChild(v);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, mCurrentPosition, item);
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes this layout take over the touch stream before it reaches any cell.
        return mForbidenClick;
    }

    public void start(){
        mForbidenClick = true;
        EvaluationItemView evaluationItemView = (EvaluationItemView)mItemContainer.getChildAt(mCurrentPosition);
        evaluationItemView.start();
    }

    public void stop(){
        mForbidenClick = false;
        EvaluationItemView evaluationItemView = (EvaluationItemView)mItemContainer.getChildAt(mCurrentPosition);
        evaluationItemView.stop();
    }

    /**
     * Unlike stop, this keeps touches blocked, so the row stays unclickable after a successful
     * rating while the cell shows its label again.
     */
    public void success(){
        mForbidenClick = true;
        EvaluationItemView evaluationItemView = (EvaluationItemView)mItemContainer.getChildAt(mCurrentPosition);
        evaluationItemView.stop();
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The adapter has to be set through here before notifyDataChanged, which reads its items.
     */
    public void setAdapter(EvaluationAdapter adapter){
        this.mAdapter = adapter;
        mAdapter.bindView(this);
        notifyDataChanged();
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position, EvaluationItemView.EvaluationItem item);
    }

    public void setDriverWidth(int driverWidth){
        this.mDriverWidth = driverWidth;
    }

}
