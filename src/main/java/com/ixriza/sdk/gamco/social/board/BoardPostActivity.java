/*
 * Shows one board's posts in a pull-to-refresh list, with a board info header, a follow toggle and
 * a button for writing a post. On create it reads the board id, name and source from the intent,
 * builds a paging loader for the board's posts, then requests the board detail. A post page is
 * refreshed only after that detail parses to a non-null BoardInfo, and the loader's parser turns
 * each page into labels followed by featured and latest posts. mBoardInfo is shared state: the
 * detail request sets it, and the header, follow button, edit-post visibility and the permission
 * check all read it. EventBus and adapter event registration happen in create and are undone in
 * destroy; new-post events insert a post under the latest label, and refresh events reload the
 * list only when tagged for this instance.
 */
package com.ixriza.sdk.gamco.social.board;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.view.widget.SendButton;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.component.loadstate.ILoadStateHandler;
import com.ixriza.sdk.component.loadstate.LoadStateHandler;
import com.ixriza.sdk.gamco.common.pageloader.IPageDataParser;
import com.ixriza.sdk.gamco.common.pageloader.PageDataLoader;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.gamco.social.SocialManager;
import com.ixriza.sdk.gamco.social.base.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.board.adapter.BoardPostAdapter;
import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;
import com.ixriza.sdk.gamco.social.board.view.BoardInfoView;
import com.ixriza.sdk.gamco.social.event.BoardCancelFollowEvent;
import com.ixriza.sdk.gamco.social.event.BoardFollowEvent;
import com.ixriza.sdk.gamco.social.event.PostListRefreshEvent;
import com.ixriza.sdk.gamco.social.event.PostSendEvent;
import com.ixriza.sdk.gamco.social.index.NoScrollLinearLayoutManager;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.bean.PostListWrapper;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.user.base.share.ShareManager;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.ToastUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoardPostActivity extends BaseSdkActivity implements View.OnClickListener {
    private ImageView mBackBtn;
    private TextView mTitleTv;
    private RecyclerView mRecycleView;
    private SendButton mFollowBtn;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mEditPostView;

    private BoardPostAdapter mAdapter;
    private NoScrollLinearLayoutManager mLayoutManager;
    private ViewGroup mLoadingView;
    private View mNoPostView;

    /**
     * Pages the board's posts; its refresh runs after a successful board detail response or a
     * PostListRefreshEvent tagged for this instance.
     */
    private PageDataLoader mPageDataLoader;

    private String mBoardName;
    private long mBoardId;
    private String mSource;
    /**
     * Stays null until the first board detail response parses; onClick passes it to
     * BoardPostHelper, which does nothing for null.
     */
    private BoardInfo mBoardInfo;

    /**
     * Created lazily on the first page-zero load; the load state handler also uses it to choose
     * between the full empty state and a "no post" footer.
     */
    private BoardInfoView mBoardInfoView;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_board_post;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // initIntent must run before initView, because the page loader builder copies mBoardId
        // into its extra request params at build time.
        initIntent();
        initView();
        initListener();
        initData();
        // Registered only after initView, since that is where mAdapter is created.
        mAdapter.registerEvent();
        EventBus.getDefault().register(this);
    }

    private void initIntent(){
        mBoardName = getIntent().getStringExtra("BoardName");
        // Falls back to 0 when the extra is missing, and that value is sent as the boardId param
        // unchanged.
        mBoardId = getIntent().getLongExtra("BoardId",0);
        mSource = getIntent().getStringExtra("EventSource");
    }

    private void initView(){
        mLoadingView = (ViewGroup) findViewById(R.id.loading_view);
        getLoadStateHandler().bindView(mLoadingView);
        mBackBtn = (ImageView) findViewById(R.id.back_bt);
        mTitleTv = (TextView) findViewById(R.id.title);
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mLayoutManager = new NoScrollLinearLayoutManager(mContext);
        mRecycleView.setLayoutManager(mLayoutManager);
        mFollowBtn = (SendButton) findViewById(R.id.send_btn);
        mEditPostView = findViewById(R.id.view_edit_post);
        mAdapter = new BoardPostAdapter(this);
        mRecycleView.setAdapter(mAdapter);

        mPageDataLoader = new PageDataLoader.Builder<PostListWrapper>(this)
                .bindLoadStateHandler(getLoadStateHandler())
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .addExtraRequestParams("boardId", mBoardId)
                .setObservableGetter(new PageDataLoader.ObservableGetter() {
                    @Override
                    public Observable<HttpResult> getObservable(RequestBody requestBody) {
                        return SdkServiceFactory.getSocialApiService().getListByBoard(requestBody);
                    }
                })
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        // The parser receives the raw response string, and onLoadData rewrites the
                        // wrapper's list before it is returned to the loader.
                        PostListWrapper postListWrapper = new Gson().fromJson(requestResult,PostListWrapper.class);
                        onLoadData(postListWrapper);
                        return postListWrapper;
                    }
                })
                .build();
    }

    /**
     * Flattens one page into a mixed list, for example page 0 with 2 featured and 3 latest posts
     * gives [FEATURED label, f1, f2, LATEST label, l1, l2, l3], while later pages get the posts
     * without labels; null or empty lists add nothing, so both empty yields an empty page.
     */
    private void onLoadData(PostListWrapper wrapper){
        List<PostInfo> featuredList = wrapper.getPopularPostList();
        List<PostInfo> latestList = wrapper.getLatestPostList();
        int pageIndex = wrapper.getPageIndex();

        if (pageIndex == 0){
            // Only the first page rebinds the header, title and follow state, using the mBoardInfo
            // set by the detail request that came before the refresh.
            setBoardInfoView();
        }

        List<Object> pageDatas = new ArrayList<>();
        if (featuredList!=null && featuredList.size()>0){
            if (pageIndex == 0) {
                pageDatas.add(new CommunityMainLabel(mContext, CommunityMainLabel.LabelCatetory.FEATURED));
            }
            pageDatas.addAll(featuredList);
        }
        if (latestList!=null && latestList.size()>0){
            if (pageIndex == 0) {
                pageDatas.add(new CommunityMainLabel(mContext, CommunityMainLabel.LabelCatetory.LATEST));
            }
            pageDatas.addAll(latestList);
        }
        // The adapter therefore receives plain Objects, either CommunityMainLabel or PostInfo, not
        // only posts.
        wrapper.setList(pageDatas);
    }

    private void initListener(){
        mBackBtn.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mEditPostView.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the board detail first, so the header and follow state
                // are updated before the post list reloads.
                loadBoadDetailData();
            }
        });
    }

    private void initData(){
        mTitleTv.setText(mBoardName);
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.send_btn){
            updateFollow();
        }else if (id == R.id.view_edit_post){
            BoardPostHelper.checkPermission(this,mBoardInfo);
        }else if (id ==R.id.back_bt){
            finish();
        }
    }

    private void loadData(){
        // Only the initial load and reload show the loading state; a swipe refresh goes straight
        // to the detail request.
        getLoadStateHandler().onLoadStart();
        loadBoadDetailData();
    }

    private void loadBoadDetailData(){
        SocialManager.getBoardDetail(this, mBoardId, mSource, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                // On a null result the failed state is shown only when the list is empty, so posts
                // already on screen stay, and the spinner is stopped here because the page loader
                // is never started.
                mBoardInfo = new Gson().fromJson(result,new TypeToken<BoardInfo>(){}.getType());
                if (mBoardInfo != null){
                    mPageDataLoader.refresh();
                }else{
                    if (mAdapter.getCount() == 0){
                        getLoadStateHandler().onLoadFailed();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public boolean doNetworkUnAvailable() {
                // The network-unavailable state replaces the list only when nothing is shown yet.
                if (mAdapter.getCount() == 0){
                    getLoadStateHandler().onLoadNetWorkUnvailable();
                }
                return false;
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (mAdapter.getCount() == 0){
                    getLoadStateHandler().onLoadFailed();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
                super.onStart();

            }

        });
    }

    /**
     * A followed board shows the unfollow text in the muted color, otherwise the follow text in
     * the send color; both cases make the button visible.
     */
    private void setFollowState(boolean isFollowed){
        Resources resources = getResources();
        if (isFollowed){
            mFollowBtn.setText(getString(R.string.sdk_board_unfollow_button));
            mFollowBtn.setTextColor(resources.getColor(R.color.ixriza_bg_post_cannot_click));
        }else{
            mFollowBtn.setText(getString(R.string.sdk_board_follow_button));
            mFollowBtn.setTextColor(resources.getColor(R.color.ixriza_social_send_post));
        }
        mFollowBtn.setVisibility(View.VISIBLE);
    }

    private void setBoardInfoView(){
        // The header is added to the adapter only once; later page-zero loads reuse it and just
        // rebind the data.
        if (mBoardInfoView == null){
            mBoardInfoView = new BoardInfoView(this);
            mAdapter.addHeader(mBoardInfoView);
        }
        mBoardInfoView.setData(mBoardInfo);
        mTitleTv.setText(mBoardInfo.getName());
        setFollowState(mBoardInfo.getIsFollow());
    }

    private void setEditPostView(){
        if (mEditPostView != null){
            // The edit-post button is hidden while board info is missing or when the board is a
            // vote board.
            mEditPostView.setVisibility(mBoardInfo == null || mBoardInfo.isVoteBoard()?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mAdapter != null) {
            mAdapter.unRegisterEvent();
        }
    }

    @Override
    protected boolean needDefaultHeader() {
        return false;
    }

    @Override
    protected ILoadStateHandler createLoadStateHandler() {
        // Customizes the empty and success states so an empty board with a visible header keeps
        // the header instead of a full-screen empty view.
        return new LoadStateHandler(this,this,new DefaultLoadStateViewFactory()){
            @Override
            public void onLoadEmpty() {
                // Without a header (no page zero bound yet) the default empty state is used;
                // otherwise the list is marked successful and a "no post" footer is shown under
                // the header.
                if (mBoardInfoView == null){
                    super.onLoadEmpty();
                }else {
                    // Board header is shown, so show a "no post" footer instead of the empty state
                    super.onLoadSuccess();

                    // The footer is inflated once and reused; it is inflated without a parent, so
                    // it gets no layout params from one, and match-parent width is set explicitly.
                    if (mNoPostView == null) {
                        mNoPostView = LayoutInflater.from(mContext).inflate(R.layout.ixriza_social_no_post, null);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mNoPostView.setLayoutParams(layoutParams);
                    }
                    mAdapter.addFooter(mNoPostView);
                    mNoPostView.setVisibility(View.VISIBLE);
                    setEditPostView();
                }
            }

            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();
                if (mNoPostView != null){
                    // Once posts arrive, the "no post" footer is removed and hidden again.
                    mAdapter.removeFooter(mNoPostView);
                    mNoPostView.setVisibility(View.GONE);
                }
                setEditPostView();
            }
        };
    }


    private void locatePost(PostInfo locatePost){
        if (locatePost != null){
            // onAddPost returns the label's index, so position+1 is the new post's index in the
            // data list, for example label at 4 gives the post at 5; onLoadSuccess then clears the
            // "no post" footer and updates the edit-post button.
            int position = onAddPost(locatePost);
                getLoadStateHandler().onLoadSuccess();
                mLayoutManager.scrollToPositionWithOffset(position+1, 30);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to ShareManager so share flows started from this screen receive their
        // results.
        ShareManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    private void updateFollow() {
        String source = "boardDetail";
        HttpResultSubscriber subscriber = new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                // The local flag is flipped only after the server call succeeds, the toast shows
                // only when the board becomes followed, and the event posted matches the new
                // state.
                if (mBoardInfo.getIsFollow()) {
                    mBoardInfo.setIsFollow(false);
                } else {
                    mBoardInfo.setIsFollow(true);
                    ToastUtil.showToastLong(mContext, R.string.sdk_board_followed_successfully_message);
                }
                setFollowState(mBoardInfo.getIsFollow());
                EventBus.getDefault().post(mBoardInfo.getIsFollow() ?
                        new BoardFollowEvent(mBoardInfo) : new BoardCancelFollowEvent(mBoardInfo));
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                // Stops the button's progress on failure as well as in onFinished, after start()
                // in onStart.
                mFollowBtn.stop();
            }

            @Override
            public void onStart() {
                super.onStart();
                mFollowBtn.start();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mFollowBtn.stop();
            }
        };
        // The request is chosen from the current flag: follow when not followed, unfollow
        // otherwise; mBoardInfo is dereferenced without a null check here.
        if (!mBoardInfo.getIsFollow()) {
            SocialManager.followBoard(mBoardInfo.getId(), source, subscriber);
        } else {
            SocialManager.cancelFollowBoard(mBoardInfo.getId(), source, subscriber);
        }
    }

    // Inserts the post right after the "latest" label, adding the label at the end if it is missing
    private int onAddPost(PostInfo locatePost){
        // The adapter's list is changed in place and passed back through setDatas; the post goes
        // right after the first label whose text equals the localized latest-posts title.
        List<Object> datas = mAdapter.getDatas();
        boolean hasPost = false;
        int locateIndex = 0;
        for (Object item : datas){
            if (item instanceof CommunityMainLabel
                    && ((CommunityMainLabel) item).getLabelName().equals(getString(R.string.sdk_latest_posts_group_title))){
                locateIndex = datas.indexOf(item);
                datas.add(locateIndex+1,locatePost);
                mAdapter.setDatas(datas);
                hasPost = true;
                // Breaking right after inserting stops the for-each loop before it steps again
                // over the list it just changed.
                break;
            }
        }
        if (!hasPost){
            // Without a latest label, locateIndex is the old size, so the new label lands there
            // and the post at size+1, which keeps position+1 pointing at the post.
            locateIndex = datas.size();
            datas.add(new CommunityMainLabel(mContext.getString(R.string.sdk_latest_posts_group_title)));
            datas.add(locatePost);
            mAdapter.setDatas(datas);
        }
        return  locateIndex;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostSendEvent event) {
        if (event != null) {
            // Only events that carry a post are located in the list.
            if (event.getPostInfo() != null) {
                locatePost(event.getPostInfo());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostListRefreshEvent event) {
        if (event != null) {
            // The tag is compared with this instance's toString, so only events aimed at this
            // activity instance refresh its list.
            if (event.getTag() != null && StringUtil.equals(event.getTag(), this.toString())) {
                mPageDataLoader.refresh();
            }
        }
    }
}
