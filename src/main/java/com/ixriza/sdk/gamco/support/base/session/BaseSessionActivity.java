/*
 * Drives a support-session chat screen. On creation it reads the support id and entry from the
 * intent and builds a reverse-laid-out chat list. It then shows cached messages if the subclass
 * returns any, and asks the subclass to load page 0. Subclasses supply the cache, page loading and
 * the reply and evaluation requests as Observables. This class runs those requests through
 * RequestManager and updates the panels and send button from the subscriber callbacks. A reply
 * with a picked image first uploads the image, then sends the text with the image URL and size.
 * The flags mFirstLoad and mLoadMore are shared with SessionSubscriber and decide which loading
 * indicator, if any, is shown.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.IxriZaPermission;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.common.component.chat.ChatRecyclerView;
import com.ixriza.sdk.common.component.chat.DefaultLoadMoreView;
import com.ixriza.sdk.common.component.chat.decorator.ChatLoadMoreAdapter;
import com.ixriza.sdk.common.dialog.ConfirmDialog;
import com.ixriza.sdk.common.help.ViewHelper;
import com.ixriza.sdk.component.event.ActivityDispatchDownEvent;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.post.WritePostHelper;
import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.gamco.support.SupportUploadManager;
import com.ixriza.sdk.gamco.support.myissues.session.ThanksView;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.permission.PermissionListener;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSessionActivity extends BaseSdkActivity implements View.OnClickListener, ChatLoadMoreAdapter.OnLoadMoreListener {

    protected TextView mThankYouStateTv;
    protected TextView mThanksMessageTv;
    protected TextView mResolveTipTv;
    protected TextView mFeedbackTv;
    protected TextView mEvaluateTv;
    protected ImageView mChooseImageIv;
    protected ImageView mDeleteIv;
    protected SendButton mReplySendButton;

    protected EvaluationSelector mEvaluationSelector;
    protected FeedbackView mFeedbackView;
    protected EvaluationView mEvaluationView;
    protected NavigationView mNavigationView;
    protected ThanksView mThanksView;
    protected RejectedView mRejectedView;
    protected EvaluationIndicator mFeedbackIndicator;
    protected EvaluationIndicator mEvaluationIndicator;
    protected SessionReplyView mSessionReplyView;
    protected ImageView mIvMore;
    protected ImageView mIvQA;

    /**
     * Request code given to startActivityForResult in doChooseImage; onActivityResult acts only on
     * this code.
     */
    private static final int REQUEST_GALLERY_IMAGE = 9999;
    /**
     * Only read in this class: doLoadMore asks for mPageIndex + 1, so while it stays 0 a load-more
     * requests page 1.
     */
    protected int mPageIndex = 0;

    /**
     * True when initCache found no cached items; SessionSubscriber then drives the full-screen
     * load state handler instead of the small progress bar, and reports failures to it.
     */
    protected boolean mFirstLoad = false;

    /**
     * Copied from SysSettingsManager at creation; refreshRestartSupportView uses it to show or
     * hide both the feedback entry and the evaluation indicator.
     */
    protected boolean mRestartSupport;
    protected String mEntry;
    /**
     * Taken from the "SupportId" extra, 0 when absent; used for the cache lookup and shown and
     * copied by showMore.
     */
    protected int mSupportId;

    protected LinearLayoutManager mLayoutManager;

    /**
     * Image picked for the next reply; when non-null, reply() uploads it before sending. The
     * delete icon and a successful reply set it back to null.
     */
    protected Uri mImageUri;

    protected ChatLoadMoreAdapter<ISessionInfo> mChatLoadMoreAdapter;

    protected ChatRecyclerView mChatRecyclerView;
    protected ProgressBar mLoadingProgressBar;
    /**
     * Set by doLoadMore before the request and cleared in SessionSubscriber.onFinished; while
     * true, onStart shows no loading indicator.
     */
    private boolean mLoadMore = false;
    /**
     * Either the sorted cached items or a new empty list; initCache hands this same list to the
     * adapter.
     */
    protected List<ISessionInfo> mSessionInfos;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent gets touch-down events only
        // while the activity lives.
        EventBus.getDefault().register(this);
        mSupportId = getIntent().getIntExtra("SupportId", 0);
        mEntry = getIntent().getStringExtra("Entry");
        mRestartSupport = SysSettingsManager.getInstance().isRestartSupport();

        // Order matters: initListeners and initCache use the views and the adapter and layout
        // manager built in initViews, and the cache is shown before doFirstLoad starts the network
        // load.
        initViews();
        initListeners();
        initCache();
        onSelfInit();
        doFirstLoad();
    }

    protected void initViews() {
        getLoadStateHandler().bindView(mContentView);

        mLoadingProgressBar = (ProgressBar) findViewById(R.id.loading_pb);
        mChatRecyclerView = (ChatRecyclerView) findViewById(R.id.chat_recycler_view);
        BaseSessionAdapter chatAdapter = new BaseSessionAdapter(BaseSessionActivity.this);
        // Items are mirrored when the game runs in a right-to-left layout.
        chatAdapter.setReverse(IxriZaGame.isRTL());
        mChatLoadMoreAdapter = new ChatLoadMoreAdapter<>(chatAdapter);

        DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView(this);
        loadMoreView.setNoMoreTips(getString(R.string.sdk_no_more_message_tooltip));
        loadMoreView.setVisiableIfNoMore(false);
        mChatLoadMoreAdapter.setLoadMoreView(loadMoreView);
        // With reverseLayout true, adapter position 0 is placed at the bottom, which is why
        // onReplySuccess scrolls to position 0.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        mChatRecyclerView.setLayoutManager(mLayoutManager);
        mChatRecyclerView.setAdapter(mChatLoadMoreAdapter);

        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mFeedbackView = (FeedbackView) findViewById(R.id.feedback_view);
        mEvaluationView = (EvaluationView) findViewById(R.id.evaluation_view);
        mThanksView = (ThanksView) findViewById(R.id.thanks_view);
        mRejectedView = (RejectedView) findViewById(R.id.rejected_view);

        // These widgets come from the composite panels, not the layout, so the panels must be
        // looked up first.
        mThankYouStateTv = mThanksView.getScoreStateTv();
        mThanksMessageTv = mThanksView.getMessageTv();
        mReplySendButton = mFeedbackView.getSendButton();
        mSessionReplyView = mFeedbackView.getReplyEditView();
        mFeedbackIndicator = mFeedbackView.getFeedbackIndicator();
        mEvaluationIndicator = mEvaluationView.getEvaluationIndicator();
        mEvaluationSelector = mEvaluationView.getEvaluationSelector();
        mEvaluateTv = mNavigationView.getEvaluateTv();
        mFeedbackTv = mNavigationView.getFeedbackTv();
        mDeleteIv = mSessionReplyView.getDeleteIv();
        mChooseImageIv = mSessionReplyView.getChooseImageIv();
        mResolveTipTv = mNavigationView.getResolveTipTv();
        mIvMore = (ImageView) findViewById(R.id.more_iv);
        mIvQA = mFeedbackView.getIvQA();
    }

    private void initListeners() {
        mDeleteIv.setOnClickListener(this);
        mReplySendButton.setOnClickListener(this);
        mFeedbackIndicator.setOnClickListener(this);
        mEvaluationIndicator.setOnClickListener(this);
        mEvaluateTv.setOnClickListener(this);
        mFeedbackTv.setOnClickListener(this);
        mChooseImageIv.setOnClickListener(this);
        // Picking a rating first records the evaluation view as the one the thanks view depends
        // on, then sends the rating.
        mEvaluationSelector.setmOnItemClickListener(new EvaluationSelector.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, EvaluationItemView.EvaluationItem item) {
                mThanksView.setDependsView(mEvaluationView);
                doUserRatings(mEvaluationSelector, item);
            }
        });

        // Any scroll state change hides the soft keyboard.
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TelephoneUtil.closeInput(recyclerView);
            }
        });
        mChatLoadMoreAdapter.setOnLoadMoreListener(this);

        mIvMore.setOnClickListener(this);
        mIvQA.setOnClickListener(this);
    }

    private void initCache() {
        List<ISessionInfo> sessions = getCacheList(mSupportId);
        if (sessions != null && !sessions.isEmpty()) {
            mFirstLoad = false;
            mSessionInfos = sortListByTime(sessions);
            mChatLoadMoreAdapter.setDatas(mSessionInfos);
            mChatLoadMoreAdapter.notifyDataSetChanged();
        } else {
            mFirstLoad = true;
            mSessionInfos = new ArrayList<>();
            getLoadStateHandler().bindView(mContentView);
        }
        setLoadMoreStatus(true);
        // Stack from end only when the cache is null or has fewer than 10 items: 9 items give
        // true, 10 give false, and an empty list also gives true.
        mLayoutManager.setStackFromEnd(sessions == null || sessions.size() < 10);
    }

    protected void onSelfInit() {

    }

    /**
     * Returns cached items for the given id; null or empty puts the screen into first-load mode.
     */
    protected abstract List<ISessionInfo> getCacheList(int mSessionId);

    /**
     * Sorts in place with SessionTimeComparator and returns the same list object.
     */
    protected List<ISessionInfo> sortListByTime(List<ISessionInfo> list) {
        Collections.sort(list, new SessionTimeComparator());
        return list;
    }

    /**
     * Passes the negation on, so isEnd true makes the adapter receive false.
     */
    public void setLoadMoreStatus(boolean isEnd) {
        mChatLoadMoreAdapter.onLoadMoreComplete(!isEnd);
    }

    /**
     * Called with 0 for the first load and for reload, and with mPageIndex + 1 for load-more.
     */
    protected abstract void loadDatas(int pageIndex);

    private void doFirstLoad() {
        loadDatas(0);
    }

    private void doLoadMore() {
        // Must be set before loadDatas so that SessionSubscriber.onStart sees it and skips the
        // loading indicators.
        mLoadMore = true;
        loadDatas(mPageIndex + 1);
    }

    @Override
    public void onClick(View v) {
        if (v == mFeedbackIndicator) {
            // Each panel switch first records the panel it comes from. For example, the feedback
            // indicator brings in the evaluation view over the feedback view, and the navigation
            // links bring either panel in over the navigation view.
            mEvaluationView.setDependsView(mFeedbackView);
            mEvaluationView.switchIn();
        } else if (v == mEvaluationIndicator) {
            mFeedbackView.setDependsView(mEvaluationView);
            mFeedbackView.switchIn();
        } else if (v == mEvaluateTv) {
            mEvaluationView.setDependsView(mNavigationView);
            mEvaluationView.switchIn();
        } else if (v == mFeedbackTv) {
            mFeedbackView.setDependsView(mNavigationView);
            mFeedbackView.switchIn();
        } else if (v == mDeleteIv) {
            // Restores the choose-image control and drops the picked image, so the next reply
            // sends text only.
            mSessionReplyView.displayChooseImage();
            clearUploadImageInfo();
        } else if (v == mReplySendButton) {
            reply();
        } else if (v == mChooseImageIv) {
            doChooseImage(v);
        } else if (v == mIvMore) {
            showMore();
        } else if (v == mIvQA) {
            showQA();
        }
    }

    /**
     * 显示常见问题界面
     */
    protected void showQA() {
        SdkActivityManager.openHotIssuesChooseActivity(this);
    }

    protected void setMoreButtonVisible(boolean visible) {
        int moreVisible = mIvMore.getVisibility();
        // Returns early when the state already matches. Hiding uses GONE, and an INVISIBLE button
        // already counts as hidden, so it stays INVISIBLE.
        if ((visible && moreVisible == View.VISIBLE) || (!visible && moreVisible != View.VISIBLE)) {
            return;
        }
        mIvMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示复制问题ID的对话框
     */
    protected void showMore() {
        // The dialog body is the id template filled with mSupportId; the copy button shows a toast
        // and puts the id as plain text on the clipboard.
        new ConfirmDialog.Builder(this).setTitle(getString(R.string.sdk_session_copy_id_info))
                .setContent(StringUtil.documentReplace(getString(R.string.sdk_session_question_id_info), mSupportId))
                .setPositiveButton(getString(R.string.sdk_copy_button), new ConfirmDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.showToastShort(BaseSessionActivity.this,
                                BaseSessionActivity.this.getString(R.string.sdk_session_question_id_copied_message));
                        TelephoneUtil.copiedToClipBoard(BaseSessionActivity.this, String.valueOf(mSupportId));
                    }
                }).build().show();
    }

    private void clearUploadImageInfo() {
        mImageUri = null;
    }

    private void reply() {
        String replyContent = mSessionReplyView.getReplyTextContent();
        // Null or empty text shows a toast, and so does text longer than MAX_CONTENG_LENGTH.
        // Otherwise the reply is sent, after an upload when an image is picked.
        if (TextUtils.isEmpty(replyContent)) {
            ToastUtil.showToastShort(mContext, R.string.sdk_post_content_not_empty_message);
        } else if (replyContent.length() > WritePostStrategy.MAX_CONTENG_LENGTH) {
            ToastUtil.showToastShort(mContext, R.string.sdk_post_content_out_of_range_message);
        } else {
            if (mImageUri != null) {
                uploadImage(replyContent);
            } else {
                doReply(replyContent, null, null);
            }
        }
    }

    protected void doReply(String replyContent, String imageUrl, UploadPictureSize pictureSize) {
        // Picture fields are added only for a non-empty URL, and width and height only when a size
        // is given. A text-only reply "hi" sends just {content: "hi"}.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", replyContent);
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("picture", imageUrl);
            if (pictureSize != null) {
                params.put("width", pictureSize.width);
                params.put("height", pictureSize.height);
            }
        }
        doReply(params);
    }

    protected void doReply(Map<String, Object> params) {
        Observable<HttpResult> observable = getReplyObservable(params);
        // The subclass builds the request; ReplySubscriber spins the send button from start to
        // finish and calls onReplySuccess on success.
        RequestManager.getInstance().request(this, observable, new ReplySubscriber());
    }

    protected abstract Observable<HttpResult> getReplyObservable(Map<String, Object> params);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_GALLERY_IMAGE:
            // Photo permission is requested before the picked image is read. Denial does nothing,
            // and any exception while reading shows the invalid-size toast.
            if (resultCode == RESULT_OK) {
                IxriZaPermission.requestPhotoPermission(Global.getAppContext(), new PermissionListener() {
                    @Override
                    public void onGranted() {
                        try {
                            onImageChoose(data.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToastShort(mContext, getString(R.string.sdk_photos_size_invalidation));
                        }

                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                });
            }
            break;
        default:
            break;
        }

    }

    private void onImageChoose(Uri imageUri) {
        // A rejected image leaves any earlier mImageUri in place; an accepted one is stored and
        // shown as a preview.
        if (!WritePostHelper.checkImageSize(this, imageUri)) {
            ToastUtil.showToastShort(mContext, R.string.sdk_photos_size_invalidation);
        } else {
            mImageUri = imageUri;
            Bitmap bitmap = WritePostHelper.getDisplayBitmap(this, mImageUri);
            mSessionReplyView.displayImage(bitmap);
        }
    }

    /**
     * Shared failure path for unreadable bytes and failed uploads; it stops the send button
     * spinner and shows a server error toast.
     */
    private void onFailureHandle() {
        mReplySendButton.stop();
        ToastUtil.showToastShort(mContext, R.string.sdk_server_error_tooltip);
    }

    public void uploadImage(final String replyContent) {
        String imageName = WritePostHelper.getUploadName();
        byte[] bytes = WritePostHelper.getUploadImageBytes(this, mImageUri);
        // If the bytes cannot be read, no upload starts and the failure path runs at once.
        if (bytes == null) {
            onFailureHandle();
        } else {
            SupportUploadManager.upload(imageName, bytes, new SupportUploadManager.UploadListener() {
                @Override
                public void onUploadSuccess(String imageUrl) {
                    // The size is read again from the same URI: size[0] is sent as width and
                    // size[1] as height, followed by the uploaded URL.
                    int[] size = WritePostHelper.getImageSize(BaseSessionActivity.this, mImageUri);
                    UploadPictureSize sizes = new UploadPictureSize();
                    sizes.width = size[0];
                    sizes.height = size[1];
                    doReply(replyContent, imageUrl, sizes);
                }

                @Override
                public void onUploadFailure() {
                    onFailureHandle();
                }

                @Override
                public void onUploadStart() {
                    // The button spins from the upload's start; ReplySubscriber starts it again
                    // for the reply request and stops it when that request finishes.
                    mReplySendButton.start();
                }
            });
        }
    }

    protected abstract void onEvaluationSuccess();

    protected void onReplySuccess(String result) {
        // Clears the picked image and resets the editor, brings the feedback panel back, and
        // scrolls to position 0, which is the bottom of the reversed list.
        clearUploadImageInfo();
        mSessionReplyView.reset();

        mFeedbackView.switchIn();
        mChatRecyclerView.scrollToPosition(0);
    }

    private void doChooseImage(View view) {
        // Hides the keyboard and opens a content picker limited to openable images; the result
        // returns to onActivityResult under REQUEST_GALLERY_IMAGE.
        TelephoneUtil.closeInput(view);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
    }

    private class ReplySubscriber extends HttpResultSubscriber {
        @Override
        public void onStart() {
            mReplySendButton.start();
        }

        @Override
        public void onFinished() {
            super.onFinished();
            mReplySendButton.stop();
        }

        @Override
        public void onSuccess(String result) {
            onReplySuccess(result);
        }

        /**
         * Failures get only the base subscriber's handling; the button is stopped in onFinished.
         */
        @Override
        public void onFailed(Throwable e) {
            super.onFailed(e);
        }

    }

    protected void doEvaluationSuccess(EvaluationItemView.EvaluationItem item) {
        Drawable drawable = null;
        Resources resources = mContext.getResources();

        // An icon is loaded only when drawableSelectorId is positive; otherwise the null drawable
        // clears any icon left from an earlier rating.
        if (item.drawableSelectorId > 0) {
            drawable = resources.getDrawable(item.drawableSelectorId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // In right-to-left layouts the icon goes on the right side of the text, otherwise on the
        // left.
        if (IxriZaGame.isRTL()) {
            mThankYouStateTv.setCompoundDrawables(null, null, drawable, null);
        } else {
            mThankYouStateTv.setCompoundDrawables(drawable, null, null, null);
        }

        mThankYouStateTv.setText(item.textResId);
        mThanksView.switchIn();
        onEvaluationSuccess();
    }

    protected void refreshRestartSupportView() {
        mNavigationView.setFeedbackVisible(mRestartSupport);
        mEvaluationView.setEvaluationIndicatorVisible(mRestartSupport);
    }

    protected abstract Observable<HttpResult> getEvaluationObservable(int value);

    @Override
    public void onLoadMore() {
        doLoadMore();
    }

    /**
     * The selector shows progress on start, success on success and stops on failure; on success
     * the thanks panel shows the chosen rating.
     */
    protected void doUserRatings(final EvaluationSelector selector, final EvaluationItemView.EvaluationItem item) {
        Observable<HttpResult> rs = getEvaluationObservable(item.evaluateValue);

        RequestManager.getInstance().request(rs, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                selector.success();

                doEvaluationSuccess(item);
            }

            @Override
            public void onStart() {
                super.onStart();
                selector.start();
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                selector.stop();
            }

        });
    }

    @Override
    protected View getCustomHeader() {
        return LayoutInflater.from(this).inflate(R.layout.ixriza_support_session_header, null);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Reload restarts from page 0, the same as the first load.
        doFirstLoad();
    }

    /**
     * Runs on the main thread for each dispatched touch-down; a touch outside the feedback panel,
     * tested with raw screen coordinates, hides the keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityDispatchDownEvent dispatchEvent) {
        MotionEvent event = dispatchEvent.getEvent();

        int[] location = new int[] {(int) event.getRawX(), (int) event.getRawY()};
        boolean inView = ViewHelper.isInView(mFeedbackView, location);
        if (inView == false) {
            TelephoneUtil.closeInput(mFeedbackView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Base for page-load subscribers; its callbacks read and reset the shared mFirstLoad and
     * mLoadMore flags.
     */
    public abstract class SessionSubscriber extends HttpResultSubscriber {

        protected SessionSubscriber() {
        }

        @Override
        public void onStart() {
            super.onStart();
            // During a load-more nothing is shown. On a first load the full load state handler is
            // used, and otherwise the small progress bar.
            if (!mLoadMore) {
                if (mFirstLoad) {
                    getLoadStateHandler().onLoadStart();
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailed(Throwable e) {
            super.onFailed(e);
            // Only a first load reports the failure on screen; a failure with cached data or on
            // load-more shows nothing here.
            if (mFirstLoad) {
                getLoadStateHandler().onLoadFailed();
            }
        }

        @Override
        public void onFinished() {
            super.onFinished();
            if (mLoadingProgressBar.getVisibility() == View.VISIBLE) {
                mLoadingProgressBar.setVisibility(View.GONE);
            }
            // Runs after success or failure, so the progress bar is hidden and the load-more flag
            // is cleared either way.
            mLoadMore = false;
        }
    }

    /**
     * Width and height of an uploaded picture, sent as the reply's width and height parameters.
     */
    protected class UploadPictureSize {
        public int width;
        public int height;
    }
}
