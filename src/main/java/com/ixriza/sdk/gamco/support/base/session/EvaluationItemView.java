/*
 * Shows one rating choice as a cell that is either a status label with an icon or a loading
 * spinner. setDatas fills the label, icon and background from an EvaluationItem, and start and
 * stop swap between the spinner and the label. The child views are looked up in onCreate, so
 * setDatas, start and stop need it to have run first.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.component.widget.BaseLayout;
import com.ixriza.sdk.gamecore.IxriZaGame;

public class EvaluationItemView extends BaseLayout{

    private TextView mStatusTv;

    private ProgressBar mLoadingProgressBar;

    public EvaluationItemView(Context context) {
        super(context);
    }

    public EvaluationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setContentView(R.layout.ixriza_support_session_evaluation_item);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.loading_pb);
        mStatusTv = (TextView) findViewById(R.id.states_tv);
    }

    public void setDatas(EvaluationItem item) {
        if(item != null){
            Resources resources = mContext.getResources();
            Drawable drawable = null;
            // A non-positive id leaves drawable null, which also clears any icon left on the label
            // by an earlier item.
            if(item.drawableSelectorId > 0){
                drawable = resources.getDrawable(item.drawableSelectorId);
                // setCompoundDrawables draws with the drawable's own bounds, so without this line
                // the icon would have empty bounds and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            // In right-to-left layouts the icon goes at the right end of the text instead of the
            // left.
            if(IxriZaGame.isRTL()){
                mStatusTv.setCompoundDrawables(null, null, drawable, null);
            }else{
                mStatusTv.setCompoundDrawables(drawable, null, null, null);
            }
            mStatusTv.setText(item.textResId);
            setBackgroundResource(item.backgroundResId);
        }
    }

    public void start() {
        // Disabling the cell while the spinner shows keeps it from taking taps until stop is
        // called.
        setEnabled(false);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mStatusTv.setVisibility(View.GONE);
    }

    public void stop() {
        setEnabled(true);
        mLoadingProgressBar.setVisibility(View.GONE);
        mStatusTv.setVisibility(View.VISIBLE);
    }

    /**
     * Holder of the resource ids for one choice plus the rating value it stands for.
     */
    public static class EvaluationItem {
        public int drawableSelectorId = 0;
        public int textResId = 0;
        public int backgroundResId;
        public int evaluateValue;

        public static EvaluationItem create(int selectorId, int textResId, int backgroundResId, int evaluateValue) {
            EvaluationItem evaluationItem = new EvaluationItem();
            evaluationItem.drawableSelectorId = selectorId;
            evaluationItem.textResId = textResId;
            evaluationItem.backgroundResId = backgroundResId;
            evaluationItem.evaluateValue = evaluateValue;
            return evaluationItem;
        }

        /**
         * Equality looks only at evaluateValue, so two items with different icons, texts or
         * backgrounds but the same value 3 compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if(o != null && o instanceof EvaluationItem){
                EvaluationItem item = (EvaluationItem) o;
                return item.evaluateValue == this.evaluateValue;
            }
            return false;
        }
    }

}
