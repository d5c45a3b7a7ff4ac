/*
 * Shows a modal dialog that displays a hot-issue text and lets the user type content, then send or
 * cancel it. A Builder collects the text and the two callbacks into one Options holder. The dialog
 * reads that holder when it binds its views in onCreate and again on each button tap. A tap on
 * either button calls the matching callback first and then dismisses the dialog.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.choose;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;

import java.lang.ref.WeakReference;

public class SendHotIssuesDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTvSend;
    private TextView mTvCancel;
    private EditText mEtContent;
    private TextView mTvHotIssues;

    /**
     * Holds the hot-issue text and both callbacks; it is kept by reference and read at bind time
     * and on each click, not copied into fields.
     */
    private Options mOptions;

    private SendHotIssuesDialog(Activity activity, Options options) {
        super(activity);
        mOptions = options;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags off, the back key and outside taps leave the dialog open, so it closes
        // through the send or cancel button or an explicit dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mTvSend = (TextView) findViewById(R.id.send_tv);
        mTvSend.setOnClickListener(this);

        mTvCancel = (TextView) findViewById(R.id.cancel_tv);
        mTvCancel.setOnClickListener(this);

        mEtContent = (EditText) findViewById(R.id.content_et);

        mTvHotIssues = (TextView) findViewById(R.id.hot_issues_tv);
        if (mOptions != null) {
            setHotIssues(mOptions.hotIssues);
        }
    }

    /**
     * Before onCreate has bound the views the text view is null and the call is ignored, so text
     * meant for the first show must be given through the Builder.
     */
    public void setHotIssues(String hotIssues) {
        if(mTvHotIssues != null){
            mTvHotIssues.setText(hotIssues);
        }
    }

    /**
     * Returns the typed text with surrounding whitespace removed, or an empty string if the views
     * are not bound yet; an entry of only spaces also yields an empty string.
     */
    public String getContent() {
        return mEtContent == null ? "" : mEtContent.getText().toString().trim();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_support_send_hot_issues_dialog;
    }

    @Override
    public void onClick(View view) {
        if (view == mTvSend) {
            triggerOnSendClick();
        } else if (view == mTvCancel) {
            trigerOnCancelClick();
        }

        // Runs after the callback for either button, so a callback can still call getContent while
        // the dialog is showing.
        dismiss();
    }

    private void triggerOnSendClick() {
        if (mOptions != null && mOptions.onSendClickListener != null) {
            mOptions.onSendClickListener.onSend(getContent());
        }
    }

    private void trigerOnCancelClick() {
        if (mOptions != null && mOptions.onCancelClickListener != null) {
            mOptions.onCancelClickListener.onCancel();
        }
    }

    public static class Builder {
        private WeakReference<Activity> activityReference;
        private Options options;

        public Builder(Activity activity) {
            this.activityReference = new WeakReference<>(activity);
            this.options = new Options();
        }

        public Builder setHotIssues(String hotIssues) {
            this.options.hotIssues = hotIssues;
            return this;
        }

        public Builder setOnSendClickListener(OnSendClickListener onSendClickListener) {
            options.onSendClickListener = onSendClickListener;
            return this;
        }

        public Builder setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
            options.onCancelClickListener = onCancelClickListener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder's single Options object, so setter
         * calls made after build also change dialogs already built.
         */
        public SendHotIssuesDialog build() {
            return new SendHotIssuesDialog(activityReference.get(), options);
        }
    }

    private static class Options {
        String hotIssues;
        OnSendClickListener onSendClickListener;
        OnCancelClickListener onCancelClickListener;
    }

    public interface OnSendClickListener {
        void onSend(String content);
    }

    public interface OnCancelClickListener {
        void onCancel();
    }
}
