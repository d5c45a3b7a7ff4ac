/*
 * Shows a modal tip with an optional title, a message and up to two buttons, built through the
 * nested Builder. Builder setters collect text, colors, drawables and listeners, resolving
 * resource ids through the activity held in a WeakReference. build() copies them into an Options
 * holder, which the private constructor copies into fields, then applies the cancel flags. On
 * first creation, onCreate sets the tip layout, initViews looks up the views and initDatas pushes
 * the stored values into them, hiding any button or title whose text is empty. A button click
 * calls its listener and then dismisses the dialog.
 */
package com.ixriza.sdk.base.view.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

import java.lang.ref.WeakReference;

/**
 * common tip dialog
 */
public class TipDialog extends BaseDialog implements View.OnClickListener {

    /**
     * View references filled by initViews; they stay null until onCreate has run.
     */
    private Button positiveButton;
    private Button negativeButton;
    private TextView message_tv;
    private TextView title_tv;
    /**
     * Either listener may be null, which onClick checks before calling it.
     */
    private OnPositiveButtonClickListener onPositiveButtonClickListener;
    private OnNegativeButtonClickListener onNegativeButtonClickListener;

    /**
     * Display values read once by initDatas during onCreate; changing them later does not update
     * views already shown.
     */
    private String message;
    private String title;
    private String positiveBtnText;
    private String negativeBtnText;
    /**
     * Resource ids where 0, the value when never set, keeps what the layout defines.
     */
    private int positiveDrawableResId;
    private int negativeDrawableResId;
    private int backgroundResId;

    private int titleTextColor;
    private int messageTextColor;
    /**
     * These flags separate a chosen color from the int default, since any int is a valid packed
     * color.
     */
    private boolean titleTextColorSet;
    private boolean messageTextColorSet;
    /**
     * Root view whose background is replaced when backgroundResId is positive.
     */
    private View container;

    /**
     * Copies every Options value except the WeakReference; the activity arrives as the first
     * parameter, already taken from the reference by Builder.build.
     */
    private TipDialog(Activity activity, Options options) {
        super(activity);
        this.message = options.message;
        this.positiveBtnText = options.positiveBtnText;
        this.negativeBtnText = options.negativeBtnText;
        this.onPositiveButtonClickListener = options.onPositiveButtonClickListener;
        this.onNegativeButtonClickListener = options.onNegativeButtonClickListener;
        this.titleTextColor = options.titleTextColor;
        this.messageTextColor = options.messageTextColor;
        this.titleTextColorSet = options.titleTextColorSet;
        this.messageTextColorSet = options.messageTextColorSet;
        this.positiveDrawableResId = options.positiveDrawableResId;
        this.negativeDrawableResId = options.negativeDrawableResId;
        this.backgroundResId = options.backgroundResId;
        this.title = options.title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseDialog.onCreate has already called IxriZaGame.updateLanguage and, because
        // getContentViewId returns 0, set no content, so the tip layout is set here.
        setContentView(R.layout.ixriza_base_dialog_tip);
        // initViews must run before initDatas, which writes into the views it looks up.
        this.initViews();
        this.initDatas();
    }

    /**
     * Returning 0 makes BaseDialog skip its own setContentView call.
     */
    @Override
    protected int getContentViewId() {
        return 0;
    }

    private void initViews() {
        // Applies the same 0.85 dim that BaseDialog.onCreate sets, reading the window attributes
        // and writing them back.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = (float) 0.85;
        getWindow().setAttributes(layoutParams);

        container = findViewById(R.id.container);
        // The tip layout must contain all five ids, because initDatas uses each field without a
        // null check.
        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);
        message_tv = (TextView) findViewById(R.id.message_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
    }

    private void initDatas() {
        message_tv.setText(this.message);
        // A button with null or empty text is hidden and gets no click listener. A dialog built
        // without setPositiveButton shows only the negative button, and with neither button set
        // only cancelling or dismiss() closes it.
        if (!TextUtils.isEmpty(positiveBtnText)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveBtnText);
            positiveButton.setOnClickListener(this);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeBtnText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeBtnText);
            negativeButton.setOnClickListener(this);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        // Only a positive id replaces the button background. For example, the default 0 keeps the
        // layout's drawable.
        if(positiveDrawableResId>0){
            positiveButton.setBackgroundResource(positiveDrawableResId);
        }
        if(negativeDrawableResId>0){
            negativeButton.setBackgroundResource(negativeDrawableResId);
        }
        // A null or empty title hides title_tv and clears its text, so a Builder with no setTitle
        // call shows only the message.
        title_tv.setVisibility(TextUtils.isEmpty(title)? View.GONE: View.VISIBLE);
        title_tv.setText(TextUtils.isEmpty(title)? "" : title);
        // A color is applied only when it was set; otherwise the layout color is kept.
        if (messageTextColorSet) {
            message_tv.setTextColor(messageTextColor);
        }
        if (titleTextColorSet) {
            title_tv.setTextColor(titleTextColor);
        }

        // The container background follows the same rule: 0 leaves the layout's background.
        if(backgroundResId>0){
            container.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Any click whose view id is not the positive button's goes to the negative listener; only the
     * two buttons register this handler. The listener runs while the dialog is still showing, and
     * dismiss follows in every case, even when no listener was given.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == positiveButton.getId()) {
            if (onPositiveButtonClickListener != null) {
                onPositiveButtonClickListener.onClick(v);
            }
        } else {
            if (onNegativeButtonClickListener != null) {
                onNegativeButtonClickListener.onClick(v);
            }
        }
        dismiss();
    }

    /**
     * These setters only store values. They take effect only if called before the first show, when
     * onCreate runs initDatas.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the text for title_tv; it does not pass it to the superclass's window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveBtnText(String positiveBtnText) {
        this.positiveBtnText = positiveBtnText;
    }

    public void setNegativeBtnText(String negativeBtnText) {
        this.negativeBtnText = negativeBtnText;
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
    }

    public void setOnNegativeButtonClickListener(OnNegativeButtonClickListener onNegativeButtonClickListener) {
        this.onNegativeButtonClickListener = onNegativeButtonClickListener;
    }

    /**
     * Also marks the color as set so initDatas applies it. For example,
     * setTitleTextColor(0xFF000000) makes the title black.
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        this.titleTextColorSet = true;
    }

    public void setMessageTextColor(int messageTextColor) {
        this.messageTextColor = messageTextColor;
        this.messageTextColorSet = true;
    }

    public void setPositiveDrawableResId(int positiveDrawableResId) {
        this.positiveDrawableResId = positiveDrawableResId;
    }

    public void setNegativeDrawableResId(int negativeDrawableResId) {
        this.negativeDrawableResId = negativeDrawableResId;
    }

    /**
     * Each button has its own listener type, and each receives the clicked Button as v.
     */
    public interface OnPositiveButtonClickListener {
        void onClick(View v);
    }

    public interface OnNegativeButtonClickListener {
        void onClick(View v);
    }

    /**
     * Dialog builder
     */
    public static class Builder {

        private String title;
        private String message;
        private String positiveBtnText;
        private String negativeBtnText;
        private int positiveDrawableResId;
        private int negativeDrawableResId;
        private int backgroundResId;

        /**
         * Holds the activity weakly. Every setter taking a resource id, and build(), call get() on
         * it, so the activity must still be reachable when they run.
         */
        private WeakReference<Activity> weakReference;
        private OnPositiveButtonClickListener okBtnClickListener;
        private OnNegativeButtonClickListener cancelBtnClickListener;
        /**
         * Both flags default to true, so unless changed, the back key and a touch outside close
         * the dialog without calling either listener.
         */
        private boolean isCancelable = true;
        private boolean isCanceledOnTouchOutside = true;
        /**
         * A color that is never set keeps the text color from the layout; see initDatas.
         */
        private int titleTextColor = -1;
        private int messageTextColor = -1;
        private boolean titleTextColorSet;
        private boolean messageTextColorSet;

        public Builder(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageResId) {
            // The string is resolved now, at call time, not when the dialog is shown.
            this.message = weakReference.get().getString(messageResId);
            return this;
        }

        public Builder setCancelable(boolean isCancelable){
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * Passing null or empty text keeps this button hidden even if a listener is given.
         */
        public Builder setPositiveButton(String btnText, OnPositiveButtonClickListener cb) {
            this.positiveBtnText = btnText;
            this.okBtnClickListener = cb;
            return this;
        }

        public Builder setPositiveButton(int btnTextResId, OnPositiveButtonClickListener cb) {
            this.positiveBtnText = weakReference.get().getString(btnTextResId);
            this.okBtnClickListener = cb;
            return this;
        }

        public Builder setNegativeButton(String btnText, OnNegativeButtonClickListener cb) {
            this.negativeBtnText = btnText;
            this.cancelBtnClickListener = cb;
            return this;
        }

        public Builder setNegativeButton(int btnTextResId, OnNegativeButtonClickListener cb) {
            this.negativeBtnText = weakReference.get().getString(btnTextResId);
            this.cancelBtnClickListener = cb;
            return this;
        }

        public Builder setPositiveDrawableResId(int positiveDrawableResId){
            this.positiveDrawableResId = positiveDrawableResId;
            return this;
        }

        public Builder setNegativeDrawableResId(int negativeDrawableResId){
            this.negativeDrawableResId = negativeDrawableResId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.title = weakReference.get().getString(titleResId);
            return this;
        }

        public Builder setTitle(int titleResId, int _titleColorId) {
            this.title = weakReference.get().getString(titleResId);
            // getColor turns the color resource into a packed ARGB int now, and the set flag makes
            // initDatas apply it.
            this.titleTextColor = weakReference.get().getResources().getColor(_titleColorId);
            this.titleTextColorSet = true;
            return this;
        }

        public Builder setMessage(int messageResId, int messageColorId) {
            this.message = weakReference.get().getString(messageResId);
            this.messageTextColor = weakReference.get().getResources().getColor(messageColorId);
            this.messageTextColorSet = true;
            return this;
        }

        /**
         * Changes only the color and keeps any message text set elsewhere.
         */
        public Builder setMessageColor(int messageColorId) {
            this.messageTextColor = weakReference.get().getResources().getColor(messageColorId);
            this.messageTextColorSet = true;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        public Builder setBackgroudResId(int backgroudResId) {
            this.backgroundResId = backgroudResId;
            return this;
        }

        /**
         * Each call creates a new TipDialog from the current settings. The Builder can be reused,
         * and later setter calls do not affect dialogs already built.
         */
        public TipDialog build() {
            Options options = new Options();
            options.message = message;
            options.onPositiveButtonClickListener = okBtnClickListener;
            options.positiveBtnText = positiveBtnText;
            options.onNegativeButtonClickListener = cancelBtnClickListener;
            options.negativeBtnText = negativeBtnText;
            options.weakReference = weakReference;
            options.title = title;
            options.titleTextColor = titleTextColor;
            options.messageTextColor = messageTextColor;
            options.titleTextColorSet = titleTextColorSet;
            options.messageTextColorSet = messageTextColorSet;
            options.negativeDrawableResId = negativeDrawableResId;
            options.positiveDrawableResId = positiveDrawableResId;
            options.backgroundResId = backgroundResId;
            TipDialog commonTipDialog = new TipDialog(weakReference.get(), options);
            // The cancel flags go straight onto the Dialog instead of through Options.
            commonTipDialog.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside);
            commonTipDialog.setCancelable(this.isCancelable);
            return commonTipDialog;
        }

        /**
         * Builds and shows in one step and returns nothing, so the caller keeps no reference with
         * which to dismiss the dialog.
         */
        public void show() {
            TipDialog dialog = this.build();
            dialog.show();
        }
    }

    /**
     * Plain value holder passed from Builder.build to the private constructor.
     */
    private static class Options {
        String message;
        String title;
        String positiveBtnText;
        String negativeBtnText;
        int titleTextColor;
        int messageTextColor;
        boolean titleTextColorSet;
        boolean messageTextColorSet;
        OnPositiveButtonClickListener onPositiveButtonClickListener;
        OnNegativeButtonClickListener onNegativeButtonClickListener;
        WeakReference<Activity> weakReference;
        int positiveDrawableResId;
        int negativeDrawableResId;
        int backgroundResId;
    }


}
