/*
 * One question row in the choose list: a title, a radio button that only mirrors the chosen state,
 * and an arrow icon that toggles the answer open or closed. setQuestion copies the wrapper's title
 * and flags into the views. Tapping the arrow reports the new open state to the listener, then
 * flips the arrow's selected state. The wrapper's flags themselves are updated by the adapter, not
 * by this view.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.choose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.bean.HotIssuesWrapper;

public class HotIssuesChooseView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private HotIssuesWrapper mHotIssues;

    private TextView mTvContent;
    private RadioButton mRbChoose;
    private ImageView mIvOpened;
    private OnOpenedStateChangedListener mOpenedStateListener;


    public HotIssuesChooseView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        mContext = getContext();
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float minHeight = getResources().getDimension(R.dimen.ixriza_faq_item_min_height);
        this.setMinimumHeight((int) minHeight);
        this.setBackgroundResource(R.drawable.ixriza_faq_item);
        inflate(mContext, R.layout.ixriza_support_hot_issues_choose_item, this);
        mTvContent = (TextView) findViewById(R.id.content_tv);
        mRbChoose = (RadioButton) findViewById(R.id.choose_rb);
        mIvOpened = (ImageView) findViewById(R.id.open_iv);
        // The radio cannot be pressed or focused, so it only reflects the wrapper's chosen flag.
        mRbChoose.setEnabled(false);
        mRbChoose.setFocusable(false);
        mRbChoose.setClickable(false);
        mIvOpened.setOnClickListener(this);
    }


    public void setQuestion(HotIssuesWrapper hotIssuesWrapper) {
        // A missing wrapper or question leaves the row showing whatever was bound before.
        if (hotIssuesWrapper != null && hotIssuesWrapper.getFaqQuestionInfo() != null) {
            mHotIssues = hotIssuesWrapper;
            mTvContent.setText(mHotIssues.getFaqQuestionInfo().getTitle());
            mRbChoose.setChecked(mHotIssues.isChoosed());
            mIvOpened.setSelected(mHotIssues.isOpened());
        }
    }

    public void setChoosed(boolean isChoosed) {
        mRbChoose.setChecked(isChoosed);
    }

    public void setOpened(boolean isOpened) {
        mIvOpened.setSelected(isOpened);
    }

    @Override
    public void onClick(View view) {
        // The new state is the opposite of the arrow's current selected state. The listener runs
        // first, so it gets the new value while the arrow still shows the old one.
        boolean isOpen = false;
        if (!mIvOpened.isSelected()) {
            isOpen = true;
        }

        if (mOpenedStateListener != null) {
            mOpenedStateListener.onOpenStateChanged(isOpen);
        }
        mIvOpened.setSelected(isOpen);
    }

    public void setOpenedStateListener(OnOpenedStateChangedListener openedStateListener) {
        mOpenedStateListener = openedStateListener;
    }

    public interface OnOpenedStateChangedListener {
        void onOpenStateChanged(boolean isOpen);
    }
}
