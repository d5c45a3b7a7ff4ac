/*
 * Sends a customer-service post tagged with an entry string, either as text alone or after first
 * uploading an attached image. The input hint is chosen from the issue type first and the entry
 * second. Both send paths build a CsPostService request from the entry and the parent's category
 * and issue type. Each routes the reply through SendSubscriber, which shows a toast, posts an
 * IssuesAddEvent on the default EventBus and forwards success and finish to the send callback. The
 * entry is parceled after the parent's fields and read back in that same order.
 */
package com.ixriza.sdk.gamco.support.post.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.common.post.WritePostHelper;
import com.ixriza.sdk.gamco.common.post.WritePostParamter;
import com.ixriza.sdk.gamco.common.post.WritePostViewHolder;
import com.ixriza.sdk.gamco.support.SupportUploadManager;
import com.ixriza.sdk.gamco.support.event.IssuesAddEvent;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesFactory;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;
import com.ixriza.sdk.gamco.support.post.CsPostService;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CsPostStrategy extends SupportPostStrategy {

    /**
     * Sent with every request and compared with "Purchase" and "RateStar" to pick the hint; equals
     * is called on it whenever the issue type is not a pending question, so it must be non-null
     * then.
     */
    protected String mEntry;

    public CsPostStrategy(String entry) {
        mEntry = entry;
    }

    @Override
    public void doExtraViewProcessAfterInit(WritePostViewHolder viewHolder) {
        // The pending-question type outranks the entry: entry "Purchase" with
        // TYPE_PENDING_QUESTION still gets the pending-questions hint, and an entry other than the
        // two named ones gets the generic feedback hint.
        viewHolder.titietv.setText(R.string.sdk_feedback_view_title);

        // issue type 20: pending questions
        if (mIssueType == IssuesInfo.TYPE_PENDING_QUESTION) {
            viewHolder.write_post_et.setHint(R.string.sdk_pending_questions_inputbox);
        } else if (mEntry.equals("Purchase")) {
            viewHolder.write_post_et.setHint(R.string.sdk_feedback_purchase_inputbox);
        } else if (mEntry.equals("RateStar")) {
            viewHolder.write_post_et.setHint(R.string.sdk_feedback_rate_star_inputbox);
        } else {
            viewHolder.write_post_et.setHint(R.string.sdk_feedback_inputbox);
        }

    }

    @Override
    protected void doTextPostSend(WritePostParamter paramter) {
        // No picture, width or height is set, so the request carries text, category and entry
        // only.
        CsPostService.RequestParameter requestParamter = new CsPostService.RequestParameter();
        requestParamter.content = paramter.content;
        requestParamter.category = mCategory;
        requestParamter.entry = mEntry;
        requestParamter.subscriber = new SendSubscriber();
        // Here onStart is reported only after the request has been handed to CsPostService.
        CsPostService.sendFeedbackPost(mActivity, requestParamter, mIssueType);
        if (mOnSendPostCallBack != null) {
            mOnSendPostCallBack.onStart();
        }
    }

    @Override
    protected void doImagePostSend(final WritePostParamter paramter) {
        String name = WritePostHelper.getUploadName();
        // A null byte array means the image at imageUri could not be read; that case goes through
        // onFailureHandle and no upload or post is attempted.
        byte[] data = WritePostHelper.getUploadImageBytes(mActivity, paramter.imageUri);
        if (data == null) {
            onFailureHandle();
            return;
        }

        // The feedback post is sent only from onUploadSuccess, once the uploaded path is known, so
        // a picture post always waits for the upload; onStart comes from onUploadStart instead of
        // from the send.
        SupportUploadManager.upload(name, data, new SupportUploadManager.UploadListener() {
            @Override
            public void onUploadSuccess(String imagePath) {
                // send msg
                CsPostService.RequestParameter requestParamter = new CsPostService.RequestParameter();
                requestParamter.content = paramter.content;
                requestParamter.category = mCategory;
                requestParamter.entry = mEntry;
                requestParamter.picture = imagePath;
                // Image dimensions are attached only for pending questions, taking index 0 of
                // getImageSize as width and index 1 as height.
                if (mIssueType == IssuesInfo.TYPE_PENDING_QUESTION) {
                    int[] size = WritePostHelper.getImageSize(mActivity, paramter.imageUri);
                    requestParamter.width = size[0];
                    requestParamter.height = size[1];
                }
                requestParamter.subscriber = new SendSubscriber();
                CsPostService.sendFeedbackPost(mActivity, requestParamter, mIssueType);

            }

            @Override
            public void onUploadFailure() {
                // An upload failure is handled the same way as an unreadable image, and no post is
                // sent.
                onFailureHandle();
            }

            @Override
            public void onUploadStart() {
                // upload image start
                if (mOnSendPostCallBack != null) {
                    mOnSendPostCallBack.onStart();
                }
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * As an inner class it reads mActivity, mIssueType and mOnSendPostCallBack from the enclosing
     * strategy when the reply arrives, not when the request was built.
     */
    private class SendSubscriber extends HttpResultSubscriber {
        @Override
        public void onSuccess(String result) {
            ToastUtil.showToastShort(mActivity, R.string.sdk_feedback_sucessfully_message);

            // The raw reply is parsed according to the current issue type, and the resulting
            // IssuesInfo is broadcast as an IssuesAddEvent.
            IssuesInfo issuesInfo = IssuesFactory.fromJson(mIssueType, result);
            EventBus.getDefault().post(new IssuesAddEvent(issuesInfo));
            if (mOnSendPostCallBack != null) {
                mOnSendPostCallBack.onSuccess(result);
            }
        }

        @Override
        public void onFailed(Throwable e) {
            // Failure handling is left entirely to HttpResultSubscriber; the send callback
            // receives no failure call here, only onFinish afterwards.
            super.onFailed(e);
        }

        @Override
        public void onFinished() {
            // The parent's finish handling runs before the callback is told the send has finished.
            super.onFinished();
            if (mOnSendPostCallBack != null) {
                mOnSendPostCallBack.onFinish();
            }
        }
    }

    /**
     * The parent constructor reads category and issue type first, then the entry is read, matching
     * the write order in writeToParcel.
     */
    protected CsPostStrategy(Parcel in) {
        super(in);
        mEntry = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor so the entry is restored along with the
     * parent's fields.
     */
    public static final Parcelable.Creator<CsPostStrategy> CREATOR = new Parcelable.Creator<CsPostStrategy>() {
        @Override
        public CsPostStrategy createFromParcel(Parcel source) {
            return new CsPostStrategy(source);
        }

        @Override
        public CsPostStrategy[] newArray(int size) {
            return new CsPostStrategy[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the parent's fields; the Parcel constructor depends on this order.
        dest.writeString(mEntry);
    }
}
