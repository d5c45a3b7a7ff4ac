/*
 * A two-button confirm dialog. Its texts, colors and click callbacks are collected in an Options
 * object by the Builder and applied to the views when the dialog's onCreate runs. The public
 * setters can restyle a button afterwards. A click on either button runs that button's listener,
 * if one is set, and then dismisses the dialog. With onlyPositive, the negative button is hidden
 * instead of being configured.
 */
package com.ixriza.sdk.common.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.utils.StringUtil;

import java.lang.ref.WeakReference;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This is the same Options instance the Builder filled. It is not a copy, so later Builder
     * calls still change what initView applies.
     */
    private Options mOptions;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvNegative;
    private TextView mTvPositive;
    private View mViewDivider;

    private static class Options {
        String title;
        String content;
        boolean onlyPositive;

        int positiveTextColorId;
        String positiveText;

        int negativeTextColorId;
        String negativeText;

        OnButtonClickListener onPositiveButtonClickListener;
        OnButtonClickListener onNegativeButtonClickListener;
    }


    private ConfirmDialog(Activity aty, Options options) {
        super(aty);
        mOptions = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The view fields stay null until this runs. Setters called before the dialog is created
     * therefore change no views, but setPositiveBtn and setNegativeBtn still store their listener
     * in mOptions, and initView applies it here.
     */
    private void initView() {
        if (mOptions != null) {
            mTvTitle = (TextView) findViewById(R.id.title_tv);
            mViewDivider = findViewById(R.id.divider_view);
            mTvContent = (TextView) findViewById(R.id.content_tv);

            mTvPositive = (TextView) findViewById(R.id.positive_tv);
            mTvNegative = (TextView) findViewById(R.id.negative_tv);
            setTitle(mOptions.title);
            setContent(mOptions.content);
            setPositiveBtn(mOptions.positiveText, mOptions.positiveTextColorId, mOptions.onPositiveButtonClickListener);
            // With onlyPositive, the negative button still gets the click listener below, but it
            // stays GONE and cannot be clicked.
            if(!mOptions.onlyPositive){
            	setNegativeBtn(mOptions.negativeText, mOptions.negativeTextColorId, mOptions.onNegativeButtonClickListener);
            }else{
            	setNagativeBtnVisible(false);
            }

            mTvPositive.setOnClickListener(this);
            mTvNegative.setOnClickListener(this);
        }
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            // When StringUtil.isEmpty reports the title as empty, both the title and the divider
            // under it are hidden, so the dialog shows only its content.
            if (StringUtil.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
                mViewDivider.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(title);
                mTvTitle.setVisibility(View.VISIBLE);
                mViewDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setContent(String content) {
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    /**
     * If this is called before onCreate, only the listener sticks. initView later resets the
     * button text and color from mOptions but applies the listener stored here.
     */
    public void setPositiveBtn(String text, int colorId, OnButtonClickListener listener) {
        setButton(mTvPositive, text, colorId);
        if (mOptions != null) {
            mOptions.onPositiveButtonClickListener = listener;
        }
    }

    public void setNegativeBtn(String text, int colorId, OnButtonClickListener listener) {
        setButton(mTvNegative, text, colorId);
        if (mOptions != null) {
            mOptions.onNegativeButtonClickListener = listener;
        }
    }

    private void setButton(TextView tvBtn, String text, int colorId) {
        if (tvBtn != null) {
            tvBtn.setText(text);
            // Here colorId holds a color value, not a resource id; the Builder stores
            // Resources.getColor results. A value of 0 leaves the current text color.
            if (colorId != 0) {
                tvBtn.setTextColor(colorId);
            }
            // Setting a button always makes it visible. Calling setNegativeBtn after onlyPositive
            // therefore shows the negative button again.
            tvBtn.setVisibility(View.VISIBLE);
        }
    }
    
    public void setNagativeBtnVisible(boolean visible){
    	if(mTvNegative != null){
    		mTvNegative.setVisibility(visible ? View.VISIBLE : View.GONE);
    	}
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_common_confirm_dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs while the dialog is still showing. dismiss runs afterwards for every
        // click that reaches here.
        if (v == mTvPositive) {
            triggerOnPositiveClick();
        } else if (v == mTvNegative) {
            triggerOnNegativeClick();
        }
        dismiss();
    }

    private void triggerOnPositiveClick() {
        if (mOptions != null && mOptions.onPositiveButtonClickListener != null) {
            mOptions.onPositiveButtonClickListener.onClick(mTvPositive);
        }
    }

    private void triggerOnNegativeClick() {
        if (mOptions != null && mOptions.onNegativeButtonClickListener != null) {
            mOptions.onNegativeButtonClickListener.onClick(mTvNegative);
        }
    }

    public interface OnButtonClickListener {
        void onClick(View view);
    }

    public static class Builder {
        private Options options;
        private WeakReference<Activity> activityReference;

        /**
         * The defaults are the OK and Cancel strings and the resolved positive and negative
         * colors. The activity is held only weakly until build.
         */
        public Builder(Activity activity) {
            activityReference = new WeakReference<>(activity);
            Resources resources = activity.getResources();
            options = new Options();
            options.positiveText = activity.getString(R.string.sdk_ok_button);
            options.positiveTextColorId = resources.getColor(R.color.ixriza_confirm_dialog_positive_text);
            options.negativeText =  activity.getString(R.string.sdk_cancel_button);
            options.negativeTextColorId = resources.getColor(R.color.ixriza_confirm_dialog_negative_text);
            options.onlyPositive = false;
        }

        public Builder setTitle(String title) {
            options.title =  title;
            return this;
        }

        public Builder setContent(String content) {
            options.content = content;
            return this;
        }

        public Builder setPositiveButton(String text) {
            return setPositiveButton(text, 0);
        }

        /**
         * The listener is set before the text, so passing a null listener clears any listener set
         * earlier.
         */
        public Builder setPositiveButton(String text, OnButtonClickListener listener) {
            setPositiveListener(listener);
            return setPositiveButton(text, 0);
        }

        /**
         * A color of 0 keeps the default from the constructor, so a color value of exactly 0
         * cannot be chosen.
         */
        public Builder setPositiveButton(String text, int color) {
            options.positiveText = text;
            if (color != 0) {
                options.positiveTextColorId = color;
            }
            return this;
        }

        public Builder setPositiveListener(OnButtonClickListener onButtonClickListener) {
            options.onPositiveButtonClickListener = onButtonClickListener;
            return this;
        }

        public Builder setNegativeButton(String text) {
            return setNegativeButton(text, 0);
        }

        public Builder setNegativeButton(String text, OnButtonClickListener listener) {
            setNegativeListener(listener);
            return setNegativeButton(text, 0);
        }

        public Builder setNegativeButton(String text, int color) {
            options.negativeText = text;
            if (color != 0) {
                options.negativeTextColorId = color;
            }
            return this;
        }

        public Builder setNegativeListener(OnButtonClickListener onButtonClickListener) {
            options.onNegativeButtonClickListener = onButtonClickListener;
            return this;
        }
        
        public Builder onlyPositive(){
        	options.onlyPositive = true;
        	return this;
        }
        
        /**
         * The dialog receives this Builder's own Options object. Building twice from one Builder
         * gives two dialogs that share, and can change, the same options.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(activityReference.get(), options);
        }
    }
}
