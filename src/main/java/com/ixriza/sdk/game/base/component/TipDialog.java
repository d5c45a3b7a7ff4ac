/*
 * Builds and shows a message dialog with an optional title and up to two buttons. Callers fill a
 * Builder. Its build step copies every setting into a private Options holder, and the private
 * constructor copies that holder onto the dialog; show builds and shows in one call. When the
 * dialog is created, it inflates its layout, looks up its views, then applies the stored text,
 * visibility, colors and backgrounds. A click on either button runs that button's listener and
 * then dismisses the dialog.
 */
package com.ixriza.sdk.game.base.component;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.game.base.R;
import com.ixriza.sdk.game.base.component.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

public class TipDialog extends BaseDialog implements View.OnClickListener {
    private String message;
    private Button positiveButton;
    private String positiveBtnText;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;
    private String negativeBtnText;
    private OnNegativeButtonClickListener onNegativeButtonClickListener;
    private Button negativeButton;
    private TextView message_tv;
    private String title;
    private TextView title_tv;
    private int titleTextColor;
    private int messageTextColor;
    /**
     * These flags decide whether the matching color is applied; while false, the layout's own text
     * color stays.
     */
    private boolean titleTextColorSet;
    private boolean messageTextColorSet;
    /**
     * A drawable id of 0 or less means the button keeps the layout's background.
     */
    private int positiveDrawableResId ;
    private int negativeDrawableResId;
    private int backgroundResId;
    /**
     * Root view of the layout, used for the custom background and to measure the window height.
     */
    private View container;

    /**
     * Only Builder.build calls this. The activity goes to BaseDialog, and every visual setting is
     * copied from the options.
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
    protected int getContentViewId() {
        // Returns 0; the layout is set directly in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews looks up views in it, and
        // initViews must run before initDatas, which uses those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixriza_im_base_dialog_tip);
        initViews();
        initDatas();
    }

    private void initViews() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Darkens the screen behind the dialog to 0.85 of full dim, on the platform's 0 to 1
        // scale.
        params.dimAmount = 0.85f;
        getWindow().setAttributes(params);
        // The window starts at full height; onWindowFocusChanged shrinks it to the content once
        // the content has been measured.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container = findViewById(R.id.container);
        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);
        message_tv = (TextView) findViewById(R.id.message_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
    }

    /**
     * Called once from onCreate, so the fields it reads must be set before the dialog is first
     * created.
     */
    private void initDatas() {
        message_tv.setText(message);
        // A null or empty button text hides that button and gives it no click listener, so the
        // dialog can show zero, one or two buttons.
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
        // Resource ids are positive, so an unset builder value of 0 keeps the layout's background.
        if (positiveDrawableResId > 0)
            positiveButton.setBackgroundResource(positiveDrawableResId);
        if (negativeDrawableResId > 0)
            negativeButton.setBackgroundResource(negativeDrawableResId);
        // A null or empty title hides the title view and clears its text.
        title_tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        title_tv.setText(TextUtils.isEmpty(title) ? "" : title);
        // A color is applied only when one was chosen; otherwise the layout's color stays.
        if (messageTextColorSet)
            message_tv.setTextColor(messageTextColor);
        if(titleTextColorSet)
            title_tv.setTextColor(titleTextColor);
        if (backgroundResId > 0)
            container.setBackgroundResource(backgroundResId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        // The window can be null, and container is null until initViews runs, so both are checked.
        // For example, a container 400 px tall with 20 px of top and 20 px of bottom padding gives
        // a window 440 px tall.
        if (window != null && container != null) {
            // shrink the window to the measured content height
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, container.getHeight() + container.getPaddingBottom() + container.getPaddingTop());
        }
    }

    @Override
    public void onClick(View view) {
        // Any click that does not come from the positive button runs the negative listener.
        if (view.getId() == positiveButton.getId()) {
            if (onPositiveButtonClickListener != null) {
                onPositiveButtonClickListener.onClick(view);
            }
        } else {
            if (onNegativeButtonClickListener != null) {
                onNegativeButtonClickListener.onClick(view);
            }
        }
        // The dialog closes after the listener returns, and also when no listener is set.
        dismiss();
    }

    /**
     * These setters only store values. initDatas reads them when the dialog is created, so a
     * change made after that does not update the visible dialog.
     */
    public void setMessage(String message) {
        this.message = message;
    }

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
     * Passing -1 marks the color as unset, so the layout's title color stays; any other value is
     * applied.
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        this.titleTextColorSet = titleTextColor != -1;
    }

    /**
     * Same rule as the title color: -1 keeps the layout's message color.
     */
    public void setMessageTextColor(int messageTextColor) {
        this.messageTextColor = messageTextColor;
        this.messageTextColorSet = messageTextColor != -1;
    }

    public void setPositiveDrawableResId(int positiveDrawableResId) {
        this.positiveDrawableResId = positiveDrawableResId;
    }

    public void setNegativeDrawableResId(int negativeDrawableResId) {
        this.negativeDrawableResId = negativeDrawableResId;
    }

    /**
     * Receives the clicked button before the dialog dismisses itself.
     */
    public interface OnPositiveButtonClickListener {
        void onClick(View view);
    }

    public interface OnNegativeButtonClickListener {
        void onClick(View view);
    }

    /**
     * Holder that carries the Builder's settings into the private constructor in a single
     * argument.
     */
    private static class Options {
        String message;
        OnPositiveButtonClickListener onPositiveButtonClickListener;
        String positiveBtnText;
        OnNegativeButtonClickListener onNegativeButtonClickListener;
        String negativeBtnText;
        WeakReference<Activity> weakReference;
        String title;
        int titleTextColor;
        int messageTextColor;
        boolean titleTextColorSet;
        boolean messageTextColorSet;
        int positiveDrawableResId;
        int negativeDrawableResId;
        int backgroundResId;
    }

    /**
     * Collects settings through setters that each return the builder, so calls can be chained. The
     * activity is held only weakly. Each resource-id overload resolves its string or color through
     * that activity at the time of the call, so the activity must still be reachable then.
     */
    public static class Builder {

        private WeakReference<Activity> weakReference;
        /**
         * Unless changed, the dialog can be cancelled and closes when the user touches outside it.
         */
        private boolean isCancelable = true;
        private boolean isCanceledOnTouchOutside = true;
        private String message;
        private OnPositiveButtonClickListener okBtnClickListener;
        private String positiveBtnText;
        private String negativeBtnText;
        private OnNegativeButtonClickListener cancelBtnClickListener;
        private String title;
        /**
         * A color that is never set keeps the layout's text color.
         */
        private int titleTextColor = -1;
        private int messageTextColor = -1;
        /**
         * Only the color resource setters set these flags; a builder that never calls them keeps
         * the layout colors, because the colors stay at -1.
         */
        private boolean titleTextColorSet;
        private boolean messageTextColorSet;
        /**
         * Values of 0 mean no custom drawable, and the dialog then skips the background call.
         */
        private int positiveDrawableResId;
        private int negativeDrawableResId;
        private int backgroundResId;

        public Builder(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            // The string is read at once through the held activity.
            message = weakReference.get().getString(resId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        /**
         * A null or empty text hides this button in the dialog, and the listener is not attached.
         */
        public Builder setPositiveButton(String text, OnPositiveButtonClickListener okBtnClickListener) {
            this.positiveBtnText = text;
            this.okBtnClickListener = okBtnClickListener;
            return this;
        }

        public Builder setPositiveButton(int resId, OnPositiveButtonClickListener okBtnClickListener) {
            this.positiveBtnText = weakReference.get().getString(resId);
            this.okBtnClickListener = okBtnClickListener;
            return this;
        }

        public Builder setNegativeButton(String text, OnNegativeButtonClickListener cancelBtnClickListener) {
            this.negativeBtnText = text;
            this.cancelBtnClickListener = cancelBtnClickListener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnNegativeButtonClickListener cancelBtnClickListener) {
            this.negativeBtnText = weakReference.get().getString(resId);
            this.cancelBtnClickListener = cancelBtnClickListener;
            return this;
        }

        public Builder setPositiveDrawableResId(int resId){
            this.positiveDrawableResId = resId;
            return this;
        }

        public Builder setNegativeDrawableResId(int resId){
            this.negativeDrawableResId = resId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            this.title = weakReference.get().getString(resId);
            return this;
        }

        /**
         * Sets the title and its color together. The color resource is turned into a color value
         * with Resources.getColor and marked as chosen.
         */
        public Builder setTitle(@StringRes int resId,@ColorRes int textColor) {
            this.title = weakReference.get().getString(resId);
            this.titleTextColor = weakReference.get().getResources().getColor(textColor);
            this.titleTextColorSet = true;
            return this;

        }

        public Builder setMessage(@StringRes int resId,@ColorRes int textColor) {
            this.message = weakReference.get().getString(resId);
            this.messageTextColor = weakReference.get().getResources().getColor(textColor);
            this.messageTextColorSet = true;
            return this;
        }

        /**
         * Changes only the message color and keeps any message already set.
         */
        public Builder setMessageColor(@ColorRes int textColor) {
            this.messageTextColor = weakReference.get().getResources().getColor(textColor);
            this.messageTextColorSet = true;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            isCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Background for the container view; 0 keeps the layout's background.
         */
        public Builder setBackgroudResId(@DrawableRes int resId) {
            this.backgroundResId = resId;
            return this;
        }

        /**
         * Values are copied, so changing the builder afterwards does not affect a dialog already
         * built.
         */
        public TipDialog build() {
            Options options = new Options();
            options.message = this.message;
            options.onPositiveButtonClickListener = this.okBtnClickListener;
            options.positiveBtnText = this.positiveBtnText;
            options.onNegativeButtonClickListener = this.cancelBtnClickListener;
            options.negativeBtnText = this.negativeBtnText;
            options.weakReference = weakReference;
            options.title = title;
            options.titleTextColor = titleTextColor;
            options.messageTextColor = messageTextColor;
            options.titleTextColorSet = titleTextColorSet;
            options.messageTextColorSet = messageTextColorSet;
            options.negativeDrawableResId = negativeDrawableResId;
            options.positiveDrawableResId = positiveDrawableResId;
            options.backgroundResId = backgroundResId;
            // The dialog is built on the activity the weak reference still holds at this moment.
            TipDialog dialog = new TipDialog(weakReference.get(), options);
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            dialog.setCancelable(isCancelable);
            return dialog;
        }

        public void show(){
            // Each call builds a new dialog, so calling show twice puts up two dialogs.
            TipDialog dialog = build();
            dialog.show();
        }

    }
}
