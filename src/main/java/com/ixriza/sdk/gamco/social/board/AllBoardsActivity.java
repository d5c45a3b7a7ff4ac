/*
 * Shows every community board grouped under its category and opens a board's post screen on tap.
 * loadData first renders any cached category JSON, then requests the list from the server, whose
 * answer is shown and written back to the cache. onLoadData flattens the categories into one
 * adapter list of header labels, each followed by its boards. Loading and failure screens appear
 * only while the adapter is empty, so cached rows stay visible during a refresh, and a
 * download-prompt footer is added when promotion is on and the promoted package is missing.
 */
package com.ixriza.sdk.gamco.social.board;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.env.ServerUrlManager;
import com.ixriza.sdk.base.ids.GlobalManager;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.social.SocialCache;
import com.ixriza.sdk.gamco.social.SocialManager;
import com.ixriza.sdk.gamco.social.base.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.board.adapter.AllBoardsAdapter;
import com.ixriza.sdk.gamco.social.board.bean.AllBoardsWrapper;
import com.ixriza.sdk.gamco.social.board.bean.BoardInfo;
import com.ixriza.sdk.gamco.social.board.bean.CategoryInfo;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.PackageUtil;
import com.ixriza.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All Boards（论坛列表）
 */
public class AllBoardsActivity extends BaseSdkActivity {

    private RecyclerView mRecyclerView;

    private AllBoardsAdapter mAdapter;

    private View mFooterView;

    private TextView mFooterContentTv;

    private TextView mFooterHandleTv;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_all_boards;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // initView must run first, because loadData and initListener use mAdapter and the
        // load-state handler bound there.
        initView();
        initData();
        initListener();
    }

    protected void initView() {

        setTitle(getString(R.string.sdk_view_all_boards_view_title));

        getLoadStateHandler().bindView(mContentView);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new AllBoardsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // The footer is built only when GlobalManager says to promote and the package named by
        // HAYYA_PACKAGE_NAME is not installed on the device; otherwise the list has no footer.
        if(GlobalManager.getInstance().isPromoteGamco() &&
                !PackageUtil.isPackageInstalled(this, ServerUrlManager.HAYYA_PACKAGE_NAME)) {
            mFooterView = View.inflate(this, R.layout.ixriza_social_all_boards_footer, null);
            mFooterContentTv = (TextView)mFooterView.findViewById(R.id.content_tv);
            mFooterHandleTv = (TextView)mFooterView.findViewById(R.id.handle_bt);
            mFooterContentTv.setText(R.string.sdk_hayya_guide_for_all_boards_tooltip);
            mFooterHandleTv.setText(R.string.sdk_install_hayya_button);
            mFooterHandleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageUtil.goToGooglePlayByLink(AllBoardsActivity.this, GlobalManager.getInstance().getGamcoDownloadUrl());
                    // The click is logged with allBoards as its source, the same tag passed when
                    // opening a board.
                    EventManager.getInstance().logAppDownloadClick("allBoards");
                }
            });

            mFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            mAdapter.addFooter(mFooterView);
        }
    }

    private void initListener(){
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<Object>() {
            @Override
            public void onItemClick(View view, int position,Object data) {

                // Header labels are CommunityMainLabel objects in the same list, so only BoardInfo
                // rows navigate and taps on headers do nothing.
                if (data instanceof BoardInfo){
                    BoardInfo boardInfo = (BoardInfo)data;
                    SdkActivityManager.openBoardPostActivity(AllBoardsActivity.this, boardInfo.getName(), boardInfo.getId(), "allBoards");
                }
            }
        });
    }

    private void initData() {
        loadData();
    }

    @Override
    public void onReload() {
        // A reload repeats the full cache-then-server sequence.
        super.onReload();
        loadData();
    }

    public void loadData() {

        //先读缓存
        String jsonString = SocialCache.getInstance().getAllBoards();
        if(!StringUtil.isEmpty(jsonString)) {
            AllBoardsWrapper wrapper = null;
            try {
                wrapper = new Gson().fromJson(jsonString, new TypeToken<AllBoardsWrapper>() {
                }.getType());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A cache that fails to parse, or has no categories, is skipped silently, so the
            // server request below decides what is shown.
            if (wrapper != null && wrapper.getCategoryList() != null && wrapper.getCategoryList().size() > 0) {
                onLoadData(wrapper.getCategoryList());
            }
        }
        //再服务器加载
        SocialManager.getAllBoardList(this, new HttpResultSubscriber() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading state appears only when the adapter holds nothing, not even cached
                // rows.
                if(mAdapter.getCount() == 0) {
                    getLoadStateHandler().onLoadStart();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                // A failed request leaves cached rows on screen; the failure state appears only on
                // an empty list.
                if(mAdapter.getCount() == 0) {
                    getLoadStateHandler().onLoadFailed();
                }
            }

            @Override
            public void onSuccess(String result) {
                AllBoardsWrapper wrapper = new Gson().fromJson(result, new TypeToken<AllBoardsWrapper>(){}.getType());
                //缓存分类信息
                SocialCache.getInstance().saveAllBoards(result);

                if(wrapper != null){
                    onLoadData(wrapper.getCategoryList());
                }
                else{
                    getLoadStateHandler().onLoadEmpty();
                }
            }
        });

    }


    private void onLoadData(List<CategoryInfo> channelCategories){

        try {
            if (channelCategories != null && channelCategories.size() > 0) {
                // Categories A with boards b1 and b2, and B with board b3, flatten to A-label, b1,
                // b2, B-label, b3, and the adapter shows them in that order.
                List<Object> allChannelsList = new ArrayList<>();
                CommunityMainLabel sectionItem;//分组labelName
                for (CategoryInfo channelCategory : channelCategories) {
                    sectionItem = new CommunityMainLabel(channelCategory.getName());
                    allChannelsList.add(sectionItem);
                    allChannelsList.addAll(channelCategory.getBoardList());
                }
                mAdapter.setDatas(allChannelsList);
                getLoadStateHandler().onLoadSuccess();
            } else {
                getLoadStateHandler().onLoadEmpty();
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception while flattening, such as a category whose board list is null making
            // addAll throw, shows the failed state before setDatas is reached.
            getLoadStateHandler().onLoadFailed();
        }
    }
}
