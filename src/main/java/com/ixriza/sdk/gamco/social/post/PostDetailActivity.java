/*
 * Shows one post's details and its comment list, and lets the user reply. The post id, the
 * keyboard flag and the source come from the launching Intent. loadPostDetail fetches the post
 * first; only on success does it render the post header and start the paged comment load, whose
 * completion may open the keyboard. Replies go through SocialManager.replyPost and are inserted at
 * the top of the list. The screen stays in sync with post lists through EventBus: it posts
 * PostChangeEvent when its post changes, and while it lives it listens for change, delete, share
 * and touch events.
 */
package com.ixriza.sdk.gamco.social.post;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.common.androidbug.AndroidBug5497;
import com.ixriza.sdk.common.help.ViewHelper;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.component.event.ActivityDispatchDownEvent;
import com.ixriza.sdk.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.component.loadstate.LoadStateHandler;
import com.ixriza.sdk.gamco.common.pageloader.IPageDataParser;
import com.ixriza.sdk.gamco.common.pageloader.PageDataLoader;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.gamco.common.post.WritePostStrategy;
import com.ixriza.sdk.gamco.common.view.LoadMoreFooterView;
import com.ixriza.sdk.gamco.social.SocialManager;
import com.ixriza.sdk.gamco.social.event.PostChangeEvent;
import com.ixriza.sdk.gamco.social.event.PostDeleteEvent;
import com.ixriza.sdk.gamco.social.event.PostShareFinishEvent;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.comment.CommentAdapter;
import com.ixriza.sdk.gamco.social.post.comment.CommentInfo;
import com.ixriza.sdk.gamco.social.post.comment.CommentWrapper;
import com.ixriza.sdk.gamco.social.post.model.PostDetailModel;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.user.base.share.ShareManager;
import com.ixriza.sdk.utils.DeviceUtil;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子详情
 *
 */

public class PostDetailActivity extends BaseSdkActivity implements View.OnClickListener {

    /**
     * Read from the "PostId" extra, with 0 when the extra is absent. It is sent as the postId
     * parameter on every comment page request and every reply.
     */
    private long mPostId;

    private ViewGroup mMainContentView;
    private ImageView mIvMore;
    private ImageView mIvLikeAnim;
    /**
     * Inflated once by showLikeAnim; after that, mIvLikeAnim holds the image.
     */
    private ViewStub mViewStubLikeAnim;


    //评论
    private View mMainView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleView;
    private CommentAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SendButton mSbComment;
    private EditText mEtComment;
    private View mCommentView;


    private PageDataLoader mPageDataLoader;

    private PostDetailModel mModel;

    /**
     * Null until the first successful detail load. The event handlers and the load-state handler
     * use that null to mean no post yet.
     */
    private PostInfo mPost;
    /**
     * Passed to replyPost with each reply. Tapping another user's comment sets it to that
     * comment's id, and a successful reply resets it to 0.
     */
    private long mCommentId;
    /**
     * Header row holding the post body. It is built once in initView and handed to the adapter
     * after each successful post load.
     */
    private View mPostDetailInfoView;

    /**
     * One-shot flag, cleared the first time onLoadCommentData opens the keyboard.
     */
    private boolean mShowKeyboard;
    /**
     * Footer holding the no-comment tooltip. It is created once in onCommentEmpty and reused
     * afterwards.
     */
    private LoadMoreFooterView mEmptyView;

    /**
     * Read from the "PostSource" extra; it is passed to the model, the detail request and the
     * reply request.
     */
    private String mSource;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        AndroidBug5497.assistActivity(this);
        initIntent();
        initView();
        initListener();
        initData();
        // Registered after views, adapter and model are built, so no handler sees them unset;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean needDefaultHeader() {
        return false;
    }

    protected void initIntent(){
        // When extras are missing, the id falls back to 0 and the keyboard flag to false, and
        // mSource stays null.
        mPostId = getIntent().getLongExtra("PostId", 0);
        mShowKeyboard = getIntent().getBooleanExtra("ShowKeyBoard", false);
        mSource = getIntent().getStringExtra("PostSource");
    }

    @SuppressLint("InflateParams")
    protected void initView() {
        mMainView = findViewById(R.id.main_view);
        mIvMore = findViewById(R.id.more_iv);
        mSbComment = findViewById(R.id.sendreply);
        mEtComment = findViewById(R.id.replycontent);
        mCommentView = findViewById(R.id.bottom_view);
        mMainContentView = findViewById(R.id.content_view);

        mRecycleView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mViewStubLikeAnim = findViewById(R.id.view_stub_like_anim);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecycleView.setLayoutManager(mLayoutManager);
        // 实例化头部布局
        mPostDetailInfoView = LayoutInflater.from(mContext).inflate(R.layout.ixriza_social_post_detail_info,
                mRecycleView, false);
        // The model fills the header view from a PostInfo; refreshView drives it through
        // mModel.refresh.
        mModel = new PostDetailModel(this, mPostDetailInfoView, mSource);

        // Loading, empty and failed states cover mMainContentView, and the empty state's tip is
        // the post-not-found string.
        getLoadStateHandler().bindView(mMainContentView);
        getLoadViewFactory().setEmptyTips(R.string.sdk_post_not_exsit_tooltip);
        mAdapter = new CommentAdapter(this);
        mRecycleView.setAdapter(mAdapter);

        // The comment loader shares the activity's load-state handler and swipe layout. Every
        // request carries postId, and every response is parsed by Gson into a CommentWrapper.
        mPageDataLoader = new PageDataLoader.Builder<>(this)
                .bindLoadStateHandler(getLoadStateHandler())
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .addExtraRequestParams("postId", mPostId)
                .setObservableGetter(new PageDataLoader.ObservableGetter() {
                    @Override
                    public Observable<HttpResult> getObservable(RequestBody requestBody) {
                        return SdkServiceFactory.getSocialApiService().getPostCommentList(requestBody);
                    }
                })
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        return new Gson().fromJson(requestResult, CommentWrapper.class);
                    }
                })
                .build();
        // Called after each comment page load completes, first load and refreshes alike.
        mPageDataLoader.setOnLoadCompleteListener(new PageDataLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(PageDataWrapper pageDataWrapper, List datas) {
                onLoadCommentData();
            }
        });
    }

    protected void initListener(){
        mSbComment.setOnClickListener(this);
        mDefaultBackBtn.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        // Pull-to-refresh reloads the post itself, which reloads the comments on success. The
        // spinner is stopped in onFinished either way.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPostDetail();
            }
        });
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<CommentInfo>() {
            @Override
            public void onItemClick(View view, int position, CommentInfo data) {
                // Replying to one's own comment is refused with a toast. Otherwise the keyboard
                // opens, the hint becomes "@nickname", and the next reply carries that comment's
                // id.
                if(data.getIsOwnComment()){
                    ToastUtil.showToastShort(mContext, R.string.sdk_comment_cannot_at_yourself);
                    return;
                }
                showKeyboard();
                setCommentHint("@" + data.getNickname());
                mCommentId = data.getId();
            }
        });
    }

    protected void initData(){
        loadData();
    }

    private void loadData(){
        // The full-screen loading state is started only here, on the first load and on reload.
        // Pull-to-refresh calls loadPostDetail directly, so it keeps the content visible.
        getLoadStateHandler().onLoadStart();
        loadPostDetail();
    }

    private void loadPostDetail(){
        // Order matters: the post is rendered and mPost set before loadCommentList starts, so the
        // header and post data exist when comment results arrive.
        SocialManager.getPostDetail(this, mPostId, mSource, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                PostInfo postInfo = new Gson().fromJson(result, PostInfo.class);
                onLoadPost(postInfo);
                loadCommentList();
            }

            @Override
            public boolean doServerError(String rtnCode) {
                // Server errors and network failures switch to the empty or failed screen only
                // while the adapter holds no rows. If rows are already shown, they stay on screen.
                if(mAdapter.getCount() == 0) {
                    getLoadStateHandler().onLoadEmpty();
                }
                return false;
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (mAdapter.getCount() == 0) {
                    getLoadStateHandler().onLoadFailed();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void onLoadPost(PostInfo post){
        // A null result leaves mPost and the header as they were.
        if(post == null){
            return;
        }
        this.mPost = post;
        //下发通知 通知列表更新
        EventBus.getDefault().post(new PostChangeEvent(post));
        refreshView();
        // Runs on every successful load, pull-to-refresh included.
        mAdapter.addHeader(mPostDetailInfoView);
    }

    /**
     * 在onLoadPost之后执行
     */
    private void onLoadCommentData(){
        // The keyboard opens only after the first comment load, and clearing the flag keeps later
        // refreshes from reopening it.
        if(mShowKeyboard){
            showKeyboard();
            mShowKeyboard = false;
        }
        mSbComment.stop();
    }

    private void loadCommentList(){
        mPageDataLoader.refresh();
    }

    private void addComment(CommentInfo commentInfo){
        // The new comment goes to data index 0. The list then scrolls to adapter position 1, just
        // below the post header, with a 30 px offset.
        mAdapter.addData(0, commentInfo);
        mLayoutManager.scrollToPositionWithOffset(1, 30);
        // A count of 1 means this is the only comment, so the no-comment footer is taken away.
        if (mAdapter.getCount() == 1) {
            onLoadedComment();
        }
    }

    private void comment(final String commentContent){
        SocialManager.replyPost(mPostId, mCommentId, commentContent, mSource, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                final CommentInfo commentInfo = new Gson().fromJson(result, CommentInfo.class);
                // On success, the comment count rises by one locally; for example, 12 becomes 13
                // without a refetch. refreshView then clears the input and hint. mCommentId is
                // reset so the next reply is not tied to this comment.
                mPost.setCommentCount(mPost.getCommentCount() + 1);
                refreshView();
                mCommentId = 0;
                addComment(commentInfo);
                TelephoneUtil.closeInput(getWindow().getDecorView());
                // The changed post is broadcast so lists update their comment count.
                EventBus.getDefault().post(new PostChangeEvent(mPost));
            }

            @Override
            public void onStart() {
                super.onStart();
                // The send button shows its in-progress state from the start of the request until
                // onFinished, however the request ends.
                mSbComment.start();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mSbComment.stop();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mSbComment) {
            onCommentSend();
        } else if (view == mDefaultBackBtn) {
            finish();
        }else if(view == mIvMore){
            PostManager.showHandleDialog(mContext, mPost);
        }
    }

    private void onCommentSend(){
        // Input is trimmed first, so whitespace-only text counts as empty. Text longer than
        // WritePostStrategy.MAX_CONTENG_LENGTH is refused with a toast, and no request is sent.
        String commentContent = mEtComment.getText().toString().trim();
        if(StringUtil.isEmpty(commentContent)){
            ToastUtil.showToastShort(mContext, R.string.sdk_post_content_not_empty_message);
        } else if(commentContent.length() > WritePostStrategy.MAX_CONTENG_LENGTH){
            ToastUtil.showToastShort(mContext, R.string.sdk_post_content_out_of_range_message);
        } else {
            comment(commentContent);
        }

    }

    @Override
    public void onReload() {
        super.onReload();
        // Retrying from the error screen repeats the full first load, loading state included.
        loadData();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_post_detail;
    }

    @Override
    protected ILoadStateHandler createLoadStateHandler() {
        // When a post is loaded, an empty result is taken to mean no comments: the success state
        // is shown and the no-comment footer is added. Without a post, the post-not-found empty
        // state is kept. Success also removes the footer.
        return new LoadStateHandler(this, this, getLoadViewFactory()){
            @Override
            public void onLoadEmpty() {
                if (mPost != null) {
                    //如果有帖子数据 隐藏帖子详情的加载
                    super.onLoadSuccess();
                    onCommentEmpty();
                } else {
                    super.onLoadEmpty();
                }
            }

            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();
                onLoadedComment();
            }
        };
    }

    public void onCommentEmpty() {
        // The footer is built once at full width with the no-comment text, then added again on
        // each empty result.
        if(mEmptyView == null) {
            mEmptyView = new LoadMoreFooterView(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mEmptyView.setLayoutParams(lp);
            mEmptyView.setText(R.string.sdk_post_no_comment_tooltip);
        }
        mAdapter.addFooter(mEmptyView);
    }

    public void onLoadedComment() {
        // Nothing to remove until onCommentEmpty has created the footer.
        if (mEmptyView != null) {
            mAdapter.removeFooter(mEmptyView);
        }
    }

    public void setCommentHint(String hint) {
        mEtComment.setHint(hint);
    }

    public void refreshView(){
        // Pushes mPost into the header model, then resets the input box and its hint. Every post
        // update runs this, so typed text is cleared whenever the post changes, for example on a
        // share event.
        mModel.refresh(mPost);
        mIvMore.setVisibility(View.VISIBLE);
        mEtComment.setText("");
        setCommentHint(getResources().getString(R.string.sdk_comment_inputbox));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostChangeEvent postChangeEvent){
        // Skips events that carry the very object already held, including the ones this activity
        // posts itself. A different object with the same id replaces mPost and redraws the header.
        if(postChangeEvent == null || postChangeEvent.getPostInfo() == null || mPost == null || mPost == postChangeEvent.getPostInfo()){
            return;
        }
        PostInfo post = postChangeEvent.getPostInfo();
        if(mPost.getId() == post.getId()){
            this.mPost = post;
            refreshView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDeleteEvent postDeleteEvent){
        if(postDeleteEvent == null || postDeleteEvent.getPostInfo() == null|| mPost == null){
            return;
        }
        // When this post is deleted anywhere else, the detail page closes; posts are matched by
        // id.
        if(mPost.getId() == postDeleteEvent.getPostInfo().getId()){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostShareFinishEvent shareFinishEvent){
        // Ignores ids of 0 or below and events for other posts. A match adds one share locally,
        // for example 7 becomes 8, and refreshes the view.
        if(shareFinishEvent == null || shareFinishEvent.getPostId() <= 0 || mPost == null || shareFinishEvent.getPostId() != mPost.getId()){
            return;
        }
        mPost.setShareCount(mPost.getShareCount() + 1);
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityDispatchDownEvent dispatchEvent) {
        if(mModel == null){
            return;
        }
        MotionEvent event = dispatchEvent.getEvent();
        // ViewHelper compares the touch's raw screen coordinates with the comment bar. The
        // keyboard is hidden only when the touch falls outside the bar, the bar is shown, and the
        // bar is not at the screen bottom.
        boolean isInView = ViewHelper.isInView(mCommentView, new int[]{(int)event.getRawX(), (int)event.getRawY()});
        if(!isInView && mCommentView.isShown() && !ViewHelper.isAtScreenBottom(mCommentView)){
            DeviceUtil.hideKeyboard(mContext, mRecycleView);
        }
    }

    public void showKeyboard(){
        DeviceUtil.showKeyboard(mContext, mEtComment);
    }

    private void showLikeAnim(){
        // A ViewStub can be inflated only once, so the found image is kept and reused.
        if(mIvLikeAnim ==null){
            View view = mViewStubLikeAnim.inflate();
            mIvLikeAnim = (ImageView) view.findViewById(R.id.like_anim_iv);
        }
    }

    /**
     * Makes sure the animation image exists, then hands it, the tapped like icon and the root view
     * to PostManager.
     */
    public void performLikeAnim(ImageView ivLike){
        showLikeAnim();
        PostManager.performLikeAnim(mIvLikeAnim, ivLike, mMainView);
    }
}
