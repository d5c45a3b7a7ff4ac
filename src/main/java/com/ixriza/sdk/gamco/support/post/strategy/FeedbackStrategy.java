/*
 * Sends feedback about an FAQ question, attaching the question to the request and deriving the
 * entry string from its type. The view shows the question's title with a delete button, and
 * deleting it clears mFaqQuestionInfo. Sends after that carry no question and use the "SingleFAQ"
 * entry. Text and image sends follow the same upload-then-post flow as the customer-service
 * strategy. The differences are that the text path reports onStart before sending, and the reply
 * handler calls the success callback before parsing inside a catch-all. The question is parceled
 * after the parent's category and issue type.
 */
package com.ixriza.sdk.gamco.support.post.strategy;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.common.post.WritePostHelper;
import com.ixriza.sdk.gamco.common.post.WritePostParamter;
import com.ixriza.sdk.gamco.common.post.WritePostViewHolder;
import com.ixriza.sdk.gamco.support.SupportUploadManager;
import com.ixriza.sdk.gamco.support.base.faq.FaqInterface;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.event.IssuesAddEvent;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesFactory;
import com.ixriza.sdk.gamco.support.myissues.issues.IssuesInfo;
import com.ixriza.sdk.gamco.support.post.CsPostService;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class FeedbackStrategy extends SupportPostStrategy {

    /**
     * May be null, either from the constructor or after the user taps the delete button; getEntry
     * and the view setup both allow for null.
     */
    private FaqQuestionInfo mFaqQuestionInfo;

    public FeedbackStrategy(FaqQuestionInfo faqQuestionInfo) {
        mFaqQuestionInfo = faqQuestionInfo;
    }

    /**
     * With a null question the result is "SingleFAQ", with TYPE_FAQ it is also "SingleFAQ", and
     * with any other FAQ type it is "veteranFaq". It is evaluated at send time, so a deletion made
     * in the view is reflected.
     */
    private String getEntry() {
        if (mFaqQuestionInfo == null) {
            return "SingleFAQ";
        }
        return mFaqQuestionInfo.getFaqType() == FaqInterface.TYPE_FAQ ?
                "SingleFAQ" : "veteranFaq";
    }

    @Override
    protected void doImagePostSend(final WritePostParamter paramter) {
        String name = WritePostHelper.getUploadName();
        // A null result means the image could not be read; failure is reported and nothing is
        // uploaded or sent.
        byte[] data = WritePostHelper.getUploadImageBytes(mActivity, paramter.imageUri);
        if (data == null) {
            onFailureHandle();
            return;
        }

        // The post goes out only after a successful upload returns the picture path; upload
        // failure reuses onFailureHandle and onStart is tied to the upload starting.
        SupportUploadManager.upload(name, data, new SupportUploadManager.UploadListener() {
            @Override
            public void onUploadSuccess(String imagePath) {
                // send msg
                CsPostService.RequestParameter requestParamter = new CsPostService.RequestParameter();
                requestParamter.content = paramter.content;
                requestParamter.category = mCategory;
                // Null here if the user removed the question before sending.
                requestParamter.faqQuestion = mFaqQuestionInfo;
                requestParamter.entry = getEntry();
                requestParamter.picture = imagePath;
                // Width and height come from index 0 and 1 of getImageSize and are sent only for
                // pending questions.
                if (mIssueType == IssuesInfo.TYPE_PENDING_QUESTION) {
                    int[] size = WritePostHelper.getImageSize(mActivity, paramter.imageUri);
                    requestParamter.width = size[0];
                    requestParamter.height = size[1];
                }
                requestParamter.subscriber = new FeedbackSubscriber();
                CsPostService.sendFeedbackPost(mActivity, requestParamter, mIssueType);

            }

            @Override
            public void onUploadFailure() {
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
    protected void doTextPostSend(WritePostParamter paramter) {
        // Unlike the image path, onStart is reported before the request is even built.
        if (mOnSendPostCallBack != null) {
            mOnSendPostCallBack.onStart();
        }
        // send msg
        CsPostService.RequestParameter requestParamter = new CsPostService.RequestParameter();
        requestParamter.content = paramter.content;
        requestParamter.category = mCategory;
        requestParamter.faqQuestion = mFaqQuestionInfo;
        requestParamter.entry = getEntry();
        requestParamter.subscriber = new FeedbackSubscriber();
        CsPostService.sendFeedbackPost(mActivity, requestParamter, mIssueType);
    }


    @Override
    public void doExtraViewProcessAfterInit(final WritePostViewHolder viewHolder) {
        viewHolder.titietv.setText(R.string.sdk_feedback_view_title);
        // The insert area is made visible even without a question, in which case it shows an empty
        // title.
        viewHolder.faqinsertView.setVisibility(View.VISIBLE);
        viewHolder.faqTitleTv.setText(mFaqQuestionInfo != null ? mFaqQuestionInfo.getTitle() : "");
        viewHolder.faqDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the area and nulling the field together mean every later send omits the
                // question and uses the "SingleFAQ" entry.
                viewHolder.faqinsertView.setVisibility(View.GONE);
                mFaqQuestionInfo = null;
            }
        });

        // issue type 20: pending questions
        if (mIssueType == IssuesInfo.TYPE_PENDING_QUESTION) {
            // Only the issue type decides the hint here; there is no per-entry hint as in the
            // customer-service strategy.
            viewHolder.write_post_et.setHint(R.string.sdk_pending_questions_inputbox);
        } else {
            viewHolder.write_post_et.setHint(R.string.sdk_feedback_inputbox);
        }

    }

    private class FeedbackSubscriber extends HttpResultSubscriber {
        @Override
        public void onSuccess(String result) {
            // Any exception from the toast, callback, parsing or event post is printed and
            // swallowed. If parsing throws, onSuccess has already reached the callback but no
            // IssuesAddEvent is posted.
            try {
                ToastUtil.showToastShort(mActivity, R.string.sdk_feedback_sucessfully_message);

                if (mOnSendPostCallBack != null) {
                    mOnSendPostCallBack.onSuccess(result);
                }

                IssuesInfo issuesInfo = IssuesFactory.fromJson(mIssueType, result);
                EventBus.getDefault().post(new IssuesAddEvent(issuesInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            // onFailed is not overridden, so failures are handled only by HttpResultSubscriber,
            // and the callback still gets onFinish.
            super.onFinished();
            if (mOnSendPostCallBack != null) {
                mOnSendPostCallBack.onFinish();
            }
        }
    }

    protected FeedbackStrategy(Parcel in) {
        super(in);
        // Read after the parent's fields, using FaqQuestionInfo's class loader so the nested
        // Parcelable can be recreated; a null question round-trips as null.
        mFaqQuestionInfo = in.readParcelable(FaqQuestionInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last with the caller's flags, matching the read order in the Parcel constructor.
        dest.writeParcelable(mFaqQuestionInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FeedbackStrategy> CREATOR = new Parcelable.Creator<FeedbackStrategy>() {
        @Override
        public FeedbackStrategy createFromParcel(Parcel source) {
            return new FeedbackStrategy(source);
        }

        @Override
        public FeedbackStrategy[] newArray(int size) {
            return new FeedbackStrategy[size];
        }
    };
}
