/*
 * Base for posting strategies: the activity binds it, asks it to check the text, then calls
 * doPostSend, which picks the image or text hook that subclasses implement. Subclasses report
 * progress through the OnSendPostCallBack the activity registers, and onFailureHandle shows an
 * error and ends the sending state. Being Parcelable lets it travel to the activity inside an
 * Intent.
 */
package com.ixriza.sdk.gamco.common.post;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.utils.ToastUtil;

public abstract class WritePostStrategy implements IWritePostStrategy, Parcelable {

    public static int MAX_CONTENG_LENGTH = 500;

    /**
     * Sentinel returned by getMinContentLength meaning no minimum is enforced.
     */
    public static int MIN_CONTENT_LENGTH_NO_LIMIT = -1;

    /**
     * Set in bind; checkContent and onFailureHandle use it as the toast context, so bind must come
     * first.
     */
    protected WritePostActivity mActivity;

    protected OnSendPostCallBack mOnSendPostCallBack;

    @Override
    public void bind(WritePostActivity mActivity, WritePostViewHolder holder) {
        this.mActivity = mActivity;
        doExtraViewProcessAfterInit(holder);
    }

    @Override
    public final void doPostSend(WritePostParamter paramter) {
        // The URI alone decides the path; the text content is passed along in both cases.
        if (paramter.imageUri != null) {
            doImagePostSend(paramter);
        } else {
            doTextPostSend(paramter);
        }
    }

    /**
     * 选择图片后的额外处理
     */
    public void doExtraAfterChoosePhoto() {

    }

    /**
     * 在绑定控件之后和实例化view后的特殊处理
     */
    public abstract void doExtraViewProcessAfterInit(WritePostViewHolder holder);

    protected abstract void doImagePostSend(WritePostParamter paramter);

    protected abstract void doTextPostSend(WritePostParamter paramter);

    public void setOnSendPostCallBack(OnSendPostCallBack callBack) {
        this.mOnSendPostCallBack = callBack;
    }

    protected void onFailureHandle() {
        ToastUtil.showToastShort(mActivity, R.string.sdk_server_error_tooltip);
        if (mOnSendPostCallBack != null) {
            // onFinish lets the activity re-enable its inputs; a missing callback is skipped.
            mOnSendPostCallBack.onFinish();
        }
    }

    /**
     * Subclasses override this to require longer text; the default turns the check off.
     */
    protected int getMinContentLength() {
        return MIN_CONTENT_LENGTH_NO_LIMIT;
    }

    @Override
    public boolean checkContent(String sendContent) {
        // The checks run in order and stop at the first failure, each with its own toast: empty,
        // over 500, at or under the minimum, no session. With a minimum of 10, a 10-character text
        // fails and an 11-character one passes.
        boolean result = false;
        if (TextUtils.isEmpty(sendContent)) {
            ToastUtil.showToastShort(mActivity, R.string.sdk_post_content_not_empty_message);
        } else if (sendContent.length() > MAX_CONTENG_LENGTH) {
            ToastUtil.showToastShort(mActivity, R.string.sdk_post_content_out_of_range_message);
        } else {
            int minContentLength = getMinContentLength();
            if (minContentLength != MIN_CONTENT_LENGTH_NO_LIMIT && sendContent.length() <= minContentLength) {
                ToastUtil.showToastShort(mActivity, R.string.sdk_post_content_must_over_than_min_length);
            } else if (!UserProvider.isHasSessionId()) {
                ToastUtil.showToastShort(mActivity, R.string.sdk_server_error_tooltip);
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Only onSuccess is required; onStart and onFinish do nothing by default.
     */
    public static abstract class OnSendPostCallBack {

        public abstract void onSuccess(String response);

        public void onStart() {

        }

        public void onFinish() {

        }
    }
}
