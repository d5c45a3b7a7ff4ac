/*
 * Changes the text of an existing post instead of creating one. Image and text sends both go to
 * editPost, so no picture is uploaded. Unchanged content ends with onFinish and closes the
 * activity without a request; otherwise SocialManager.editPost is called with the post id and new
 * text, and on success a PostChangeEvent with the returned post is posted, a toast shown and the
 * activity closed. The editor is pre-filled with the current content, and only the PostInfo is
 * parcelled.
 */
package com.ixriza.sdk.gamco.social.board.strategy;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.common.post.WritePostParamter;
import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.gamco.common.post.WritePostViewHolder;
import com.ixriza.sdk.gamco.social.SocialManager;
import com.ixriza.sdk.gamco.social.event.PostChangeEvent;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class EditPostStrategy extends WritePostStrategy {
    private PostInfo mPostInfo;

    public EditPostStrategy(PostInfo postInfo) {
        mPostInfo = postInfo;
    }

    @Override
    protected void doImagePostSend(WritePostParamter paramter) {
        editPost(paramter);
    }

    @Override
    protected void doTextPostSend(WritePostParamter paramter) {
        editPost(paramter);
    }

    private void editPost(final WritePostParamter paramter) {
        if (mOnSendPostCallBack != null) {
            mOnSendPostCallBack.onStart();
        }
        // The new content must not be null for this equals call; if it matches the stored text,
        // for example both are "hello", onStart is followed straight by onFinish and onSuccess is
        // never called.
        if (paramter.content.equals(mPostInfo.getContent())) {
            if (mOnSendPostCallBack != null) {
                mOnSendPostCallBack.onFinish();
            }
            // Closes through the boolean overload, whereas a saved edit closes with finish().
            mActivity.finish(false);
            return;
        }
        HttpResultSubscriber httpResultSubscriber = new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                PostInfo postInfo = new Gson().fromJson(data, PostInfo.class);
                // The returned post is parsed and broadcast so listeners can swap in the edited
                // version.
                EventBus.getDefault().post(new PostChangeEvent(postInfo));
                ToastUtil.showToastShort(mActivity, R.string.sdk_edited_successfully_message);
                // The activity is closed before the success callback is invoked.
                mActivity.finish();
                if (mOnSendPostCallBack != null) {
                    mOnSendPostCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (mOnSendPostCallBack != null) {
                    mOnSendPostCallBack.onFinish();
                }
            }
        };
        // Only the post id and text are sent; the request runs with the subscriber built above.
        SocialManager.editPost(mPostInfo.getId(), paramter.content, httpResultSubscriber);
    }

    @Override
    public void doExtraViewProcessAfterInit(WritePostViewHolder viewHolder) {
        viewHolder.titietv.setText(R.string.sdk_edit_view_title);
        viewHolder.screenshotIv.setVisibility(View.GONE);
        viewHolder.write_post_et.setText(mPostInfo.getContent());
        // Puts the cursor after the pre-filled text, so 12 characters of content give a selection
        // at 12.
        viewHolder.write_post_et.setSelection(mPostInfo.getContent().length());
        viewHolder.mSendButton.setText(mActivity.getString(R.string.sdk_save_button));
    }

    protected EditPostStrategy(Parcel in) {
        // Reads back the single PostInfo that writeToParcel writes.
        this.mPostInfo = in.readParcelable(PostInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mPostInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EditPostStrategy> CREATOR = new Parcelable.Creator<EditPostStrategy>() {
        @Override
        public EditPostStrategy createFromParcel(Parcel source) {
            return new EditPostStrategy(source);
        }

        @Override
        public EditPostStrategy[] newArray(int size) {
            return new EditPostStrategy[size];
        }
    };
}
