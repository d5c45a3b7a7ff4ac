/*
 * A message dialog with an optional title and up to two buttons, put together through Builder.
 * Builder collects texts, listeners, colors and resource ids, copies them into an Options holder
 * and passes that to the private constructor, which copies them into fields. When the dialog is
 * created, onCreate finds the views and initDatas applies the fields: a button shows only when its
 * text is non-empty, and colors and backgrounds change only when one was set. A click on either
 * button runs the matching listener and then dismisses the dialog.
 */
package com.ixriza.sdk.user.base.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixriza.sdk.base.component.widget.dialog.BaseDialog;
import com.ixriza.sdk.user.base.R;

import java.lang.ref.WeakReference;

public class TipDialog extends BaseDialog implements View.OnClickListener {
    private Button positiveButton;
    private Button negativeButton;
    private TextView message_tv;
    private TextView title_tv;
    private View container;
    private String message;
    private int titleTextColor;
    private int messageTextColor;
    /**
     * These flags record that a color was chosen; the color ints alone can't tell, because every
     * int is a valid color.
     */
    private boolean hasTitleTextColor;
    private boolean hasMessageTextColor;
    private int backgroundResId;
    private String title;
    private OnPositiveButtonClickListener onPositiveButtonClickListener;
    private OnNegativeButtonClickListener onNegativeButtonClickListener;
    private String positiveBtnText;
    private String negativeBtnText;
    private int positiveDrawableResId;
    private int negativeDrawableResId;

    /**
     * Private, so instances come from Builder.build(); Options carries every value in one object.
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
        this.hasTitleTextColor = options.hasTitleTextColor;
        this.hasMessageTextColor = options.hasMessageTextColor;
        this.positiveDrawableResId = options.positiveDrawableResId;
        this.negativeDrawableResId = options.negativeDrawableResId;
        this.backgroundResId = options.backgroundResId;
        this.title = options.title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then initViews before initDatas, since initDatas writes to
        // the views that initViews finds.
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_tip_dialog;
    }

    private void initViews() {
        container = findViewById(R.id.container);
        positiveButton = (Button) findViewById(R.id.positive_btn);
        negativeButton = (Button) findViewById(R.id.negative_btn);
        message_tv = (TextView) findViewById(R.id.message_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
    }

    /**
     * Runs from onCreate, so the public setters below change the dialog only when called before it
     * is created.
     */
    private void initDatas() {
        message_tv.setText(message);
        // An empty or null text hides the button and attaches no click handler to it.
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

        // Resource ids are positive, so the default 0 means unset and the layout's background is
        // kept.
        if (positiveDrawableResId > 0) {
            positiveButton.setBackgroundResource(positiveDrawableResId);
        }

        if (negativeDrawableResId > 0) {
            negativeButton.setBackgroundResource(negativeDrawableResId);
        }

        // With no title the view is hidden and its text cleared, so no earlier title can show.
        title_tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        title_tv.setText(TextUtils.isEmpty(title) ? "" : title);
        // Colors are applied only when one was set; otherwise the layout's color stays.
        if (hasMessageTextColor) {
            message_tv.setTextColor(messageTextColor);
        }
        if (hasTitleTextColor) {
            title_tv.setTextColor(titleTextColor);
        }
        if (backgroundResId > 0) {
            container.setBackgroundResource(backgroundResId);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the positive button is matched by id; any other clicked view, here the negative
        // button, takes the else branch.
        if (v.getId() == positiveButton.getId()) {
            if (onPositiveButtonClickListener != null) {
                onPositiveButtonClickListener.onClick(v);
            }
        } else {
            if (onNegativeButtonClickListener != null) {
                onNegativeButtonClickListener.onClick(v);
            }
        }
        // Dismissal follows every click, after the listener, even when no listener was set.
        TipDialog.this.dismiss();
    }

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
     * Setting a color also raises its flag, which initDatas checks before applying it.
     */
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        this.hasTitleTextColor = true;
    }

    public void setMessageTextColor(int messageTextColor) {
        this.messageTextColor = messageTextColor;
        this.hasMessageTextColor = true;
    }

    public void setPositiveDrawableResId(int positiveDrawableResId) {
        this.positiveDrawableResId = positiveDrawableResId;
    }

    public void setNegativeDrawableResId(int negativeDrawableResId) {
        this.negativeDrawableResId = negativeDrawableResId;
    }

    /**
     * Plain holder for Builder's values on their way to the constructor.
     */
    private static class Options {
        WeakReference<Activity> weakReference;
        String message;
        OnPositiveButtonClickListener onPositiveButtonClickListener;
        OnNegativeButtonClickListener onNegativeButtonClickListener;
        String positiveBtnText;
        String negativeBtnText;
        String title;
        int titleTextColor;
        int messageTextColor;
        boolean hasTitleTextColor;
        boolean hasMessageTextColor;
        int negativeDrawableResId;
        int positiveDrawableResId;
        int backgroundResId;
    }

    public interface OnPositiveButtonClickListener {
        void onClick(View v);
    }

    public interface OnNegativeButtonClickListener {
        void onClick(View v);
    }

    /**
     * Keeps the Activity through a WeakReference; the int overloads resolve strings and colors
     * through it at call time, so they must run while the Activity is still reachable.
     */
    public static class Builder {
        private WeakReference<Activity> weakReference;
        private OnPositiveButtonClickListener okBtnClickListener;
        private OnNegativeButtonClickListener cancelBtnClickListener;
        private String positiveBtnText;
        private String negativeBtnText;
        private String message;
        private String title;
        /**
         * Both cancel options default to true and are applied to the dialog in build().
         */
        private boolean isCancelable = true;
        private boolean isCanceledOnTouchOutside = true;
        /**
         * Unless a color is set, the layout's colors stay in place.
         */
        private int titleTextColor = -1;
        private int messageTextColor = -1;
        private boolean hasTitleTextColor;
        private boolean hasMessageTextColor;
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

        /**
         * Looks up the string resource at once and stores the text, the same as
         * setMessage(String).
         */
        public Builder setMessage(int message) {
            this.message = weakReference.get().getString(message);
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setPositiveButton(String positiveBtnText, OnPositiveButtonClickListener onPositiveButtonClickListener) {
            this.positiveBtnText = positiveBtnText;
            this.okBtnClickListener = onPositiveButtonClickListener;
            return this;
        }

        public Builder setPositiveButton(int positiveBtnTextResId, OnPositiveButtonClickListener onPositiveButtonClickListener) {
            this.positiveBtnText = weakReference.get().getString(positiveBtnTextResId);
            this.okBtnClickListener = onPositiveButtonClickListener;
            return this;
        }

        public Builder setNegativeButton(String negativeBtnText, OnNegativeButtonClickListener onNegativeButtonClickListener) {
            this.negativeBtnText = negativeBtnText;
            this.cancelBtnClickListener = onNegativeButtonClickListener;
            return this;
        }

        public Builder setNegativeButton(int negativeBtnTextResId, OnNegativeButtonClickListener onNegativeButtonClickListener) {
            this.negativeBtnText = weakReference.get().getString(negativeBtnTextResId);
            this.cancelBtnClickListener = onNegativeButtonClickListener;
            return this;
        }

        public Builder setPositiveDrawableResId(int positiveDrawableResId) {
            this.positiveDrawableResId = positiveDrawableResId;
            return this;
        }

        public Builder setNegativeDrawableResId(int negativeDrawableResId) {
            this.negativeDrawableResId = negativeDrawableResId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = weakReference.get().getString(title);
            return this;
        }

        /**
         * The second int is a color resource id, not a color: it is resolved through getColor, and
         * the flag is raised so initDatas applies it.
         */
        public Builder setTitle(int title, int titleTextColor) {
            this.title = weakReference.get().getString(title);
            this.titleTextColor = weakReference.get().getResources().getColor(titleTextColor);
            this.hasTitleTextColor = true;
            return this;
        }

        /**
         * Same as setTitle(int, int), applied to the message.
         */
        public Builder setMessage(int message, int messageTextColor) {
            this.message = weakReference.get().getString(message);
            this.messageTextColor = weakReference.get().getResources().getColor(messageTextColor);
            this.hasMessageTextColor = true;
            return this;
        }

        /**
         * Changes only the message color; the message text stays as set.
         */
        public Builder setMessageColor(int messageTextColor) {
            this.messageTextColor = weakReference.get().getResources().getColor(messageTextColor);
            this.hasMessageTextColor = true;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        public Builder setBackgroudResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }


        /**
         * Each call makes a new Options and dialog from the current values, so one Builder can
         * build several dialogs.
         */
        public TipDialog build() {
            Options options = new Options();
            options.message = this.message;
            options.onPositiveButtonClickListener = this.okBtnClickListener;
            options.positiveBtnText = this.positiveBtnText;
            options.onNegativeButtonClickListener = this.cancelBtnClickListener;
            options.negativeBtnText = this.negativeBtnText;
            options.weakReference = this.weakReference;
            options.title = this.title;
            options.titleTextColor = this.titleTextColor;
            options.messageTextColor = this.messageTextColor;
            options.hasTitleTextColor = this.hasTitleTextColor;
            options.hasMessageTextColor = this.hasMessageTextColor;
            options.negativeDrawableResId = this.negativeDrawableResId;
            options.positiveDrawableResId = this.positiveDrawableResId;
            options.backgroundResId = this.backgroundResId;

            // The Activity is taken from the weak reference here, at build time.
            TipDialog tipDialog = new TipDialog(this.weakReference.get(), options);
            tipDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            tipDialog.setCancelable(isCancelable);
            return tipDialog;
        }

        /**
         * Builds a fresh dialog on every call and shows it; the caller gets no handle to that
         * dialog.
         */
        public void show() {
            build().show();
        }
    }
}
