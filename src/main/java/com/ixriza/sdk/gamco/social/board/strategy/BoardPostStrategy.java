/*
 * Sends a new post into one board. Image posts first read the chosen image into bytes and upload
 * them through SocialUploadManager, and the returned picture list goes into the same add-post
 * request that text posts send straight away with no pictures. On success the response is parsed
 * into a PostInfo, posted on EventBus as a PostSendEvent and logged with the board type and id,
 * while mOnSendPostCallBack, when set, hears start, success and finish. The board info and its
 * post type are written to a Parcel and read back in the same order.
 */
package com.ixriza.sdk.gamco.social.board.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.gamco.common.post.WritePostHelper;
import com.ixriza.sdk.gamco.common.post.WritePostParamter;
import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.gamco.common.post.WritePostViewHolder;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.SocialUploadManager;
import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;
import com.ixriza.sdk.gamco.social.event.PostSendEvent;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BoardPostStrategy extends WritePostStrategy {
    private BoardInfo mBoardInfo;
    /**
     * Copied from the board's type when constructed and kept across parceling; it is the type
     * reported when a post finishes.
     */
    private String mCurrentPostType;

    public BoardPostStrategy(BoardInfo boardInfo) {
        mBoardInfo = boardInfo;
        // The board info must not be null, since its type is read here.
        mCurrentPostType = mBoardInfo.getType();
    }

    @Override
    protected void doImagePostSend(final WritePostParamter paramter) {
        String fileName = WritePostHelper.getUploadName();
        byte[] bytes = WritePostHelper.getUploadImageBytes(mActivity, paramter.imageUri);
        // When the image cannot be read into bytes, failure is reported and nothing is uploaded,
        // so onStart is never called on this path.
        if (bytes == null) {
            onFailureHandle();
            return;
        }
        SocialUploadManager socialUploadManager = new SocialUploadManager();
        socialUploadManager.uploadFile(fileName, bytes, new SocialUploadManager.UploadListener() {
            @Override
            public void onUploadSuccess(List<String> picList) {
                // The uploaded picture list becomes the pictures field of the add-post request.
                sendPost(paramter, picList);
            }

            @Override
            public void onUploadFailure() {
                onFailureHandle();
            }

            // For image posts onStart fires from the upload listener, whereas text posts fire it
            // before their request.
            @Override
            public void onUploadStart() {
                if (mOnSendPostCallBack != null) {
                    mOnSendPostCallBack.onStart();
                }
            }
        });
    }

    @Override
    protected void doTextPostSend(WritePostParamter paramter) {
        if (mOnSendPostCallBack != null) {
            mOnSendPostCallBack.onStart();
        }
        // A null picture list makes sendPost leave the pictures field out.
        sendPost(paramter, null);
    }

    @Override
    public void doExtraViewProcessAfterInit(WritePostViewHolder viewHolder) {
        viewHolder.titietv.setText(mActivity.getString(R.string.sdk_post_in_board_view_title) + "\n" + mBoardInfo.getName());
    }

    /**
     * Builds a map body with content and boardId, adding pictures only when the list is non-null
     * and non-empty, so a single uploaded picture gives a pictures list of one entry and an empty
     * list gives a text-only post.
     */
    private void sendPost(final WritePostParamter paramter, List<String> pictures) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", paramter.content);
        params.put("boardId", mBoardInfo.getId());
        if (pictures != null && !pictures.isEmpty()) {
            params.put("pictures", pictures);
        }
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().addPost(SdkRequestBodyFactory.createRequestBody(params));
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.showToastShort(mActivity, R.string.sdk_post_sent_successfully_message);
                // 发出帖子发送刷新的事件
                PostInfo postInfo = new Gson().fromJson(data, PostInfo.class);
                EventBus.getDefault().post(new PostSendEvent(postInfo));
                // 上报事件
                EventManager.getInstance().logPostFinish(mCurrentPostType, mBoardInfo.getId(), postInfo.getId());
                if (mOnSendPostCallBack != null) {
                    mOnSendPostCallBack.onSuccess(data);
                }
            }

            @Override
            public void onFinished() {
                // Base finish handling runs first, then the finish callback is forwarded.
                super.onFinished();
                if (mOnSendPostCallBack != null) {
                    mOnSendPostCallBack.onFinish();
                }
            }
        });
    }

    @Override
    public void doExtraAfterChoosePhoto() {
        super.doExtraAfterChoosePhoto();
        // Uses the board's type directly, not the stored mCurrentPostType.
        EventManager.getInstance().logPostPhotoFinish(mBoardInfo.getType(), mBoardInfo.getId());
    }

    protected BoardPostStrategy(Parcel in) {
        // Fields are read in the same order writeToParcel writes them; changing one order without
        // the other would mismatch the values.
        this.mBoardInfo = in.readParcelable(BoardInfo.class.getClassLoader());
        this.mCurrentPostType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mBoardInfo, flags);
        dest.writeString(this.mCurrentPostType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild this strategy from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<BoardPostStrategy> CREATOR = new Parcelable.Creator<BoardPostStrategy>() {
        @Override
        public BoardPostStrategy createFromParcel(Parcel source) {
            return new BoardPostStrategy(source);
        }

        @Override
        public BoardPostStrategy[] newArray(int size) {
            return new BoardPostStrategy[size];
        }
    };
}
