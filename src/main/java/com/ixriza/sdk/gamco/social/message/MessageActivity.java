/*
 * Shows the paged community message list and handles taps on its rows. onActivityCreate builds the
 * views and the PageDataLoader, starts the first load and then registers on the EventBus;
 * onDestroy unregisters. For each page, the loader fetches the message list and the parser turns
 * the answer into one row list: announcements only on the first page, followed by messages. A tap
 * opens a dialog chosen by the message's first action. A read or check event sends a mark-as-read
 * request, and on success the list is refreshed.
 */
package com.ixriza.sdk.gamco.social.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.http.SdkRequestBodyFactory;
import com.ixriza.sdk.base.view.BaseSdkActivity;
import com.ixriza.sdk.base.view.loadstate.DefaultLoadStateViewFactory;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.common.http.SdkServiceFactory;
import com.ixriza.sdk.component.loadstate.ILoadViewFactory;
import com.ixriza.sdk.event.EventManager;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.pageloader.IPageDataParser;
import com.ixriza.sdk.gamco.common.pageloader.PageDataLoader;
import com.ixriza.sdk.gamco.common.pageloader.PageDataWrapper;
import com.ixriza.sdk.gamco.social.event.MessageCheckEvent;
import com.ixriza.sdk.gamco.social.event.MessageEvent;
import com.ixriza.sdk.gamco.social.event.MessageReadEvent;
import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;
import com.ixriza.sdk.gamco.social.message.bean.MessageWrapper;
import com.ixriza.sdk.gamco.social.message.dialog.MessageDialogHelper;
import com.ixriza.sdk.gamco.social.message.view.MessageEmptyView;
import com.ixriza.sdk.gamco.social.message.view.MessageItemView;
import com.ixriza.sdk.http.HttpResult;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.utils.StringUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The community messages: announcements on top of the first page, then messages. A tap opens the
 * message's dialog by its first action (a gift, or an event); what the dialog closes with marks the
 * message read, and the list is loaded again.
 */
public class MessageActivity extends BaseSdkActivity {

    /**
     * True when the screen was opened from the floating buoy; it only picks the source that is
     * passed to the gift dialog.
     */
    private boolean mShowBuoy;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MessageAdapter mAdapter;
    /**
     * Built in initView, so initView must run before any load or refresh call.
     */
    private PageDataLoader<Object> mPageDataLoader;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setTitle(getString(R.string.gamco_messages_label));
        mShowBuoy = getIntent().getBooleanExtra(SdkActivityManager.KEY_SHOW_BUOY, false);
        initView();
        mPageDataLoader.firstLoad();
        EventManager.getInstance().logMessagesTabClick();
        // Registered after the loader exists, so an event that reaches markAsRead finds
        // mPageDataLoader already set.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // The same load-state handler is also given to the loader below.
        getLoadStateHandler().bindView(mContentView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<Object>() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The cast relies on every row being a MessageInfo, and the adapter's binder casts
                // the same way.
                onMessageClick((MessageInfo) data);
            }
        });

        mPageDataLoader = new PageDataLoader.Builder<Object>(this)
                .bindRecycleView(recyclerView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .bindLoadStateHandler(getLoadStateHandler())
                .setObservableGetter(new PageDataLoader.ObservableGetter() {
                    @Override
                    public Observable<HttpResult> getObservable(RequestBody requestBody) {
                        // Called by the loader with the body it built for each page; only the
                        // endpoint is chosen here.
                        return SdkServiceFactory.getSocialApiService().getMsgList(requestBody);
                    }
                })
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        // Gson fills the page fields and the message lists; the row list is not in
                        // the answer and is built below.
                        MessageWrapper messageWrapper = new Gson().fromJson(requestResult, MessageWrapper.class);
                        List<Object> list = new ArrayList<>();
                        MessageWrapper.MessageListInfo msgList = messageWrapper.getMsgList();
                        // A missing msgList gives an empty row list rather than null.
                        if (msgList != null) {
                            // Announcements are added only for page index 0, ahead of the
                            // messages. Page 0 with 2 announcements and 10 messages gives 12 rows,
                            // while page 1 gives only its messages.
                            if (messageWrapper.getPageIndex() == 0 && msgList.getAnnouncementList() != null) {
                                list.addAll(msgList.getAnnouncementList());
                            }
                            if (msgList.getMessageList() != null) {
                                list.addAll(msgList.getMessageList());
                            }
                        }
                        // The loader reads the rows through getList, so the list must be set
                        // before the wrapper is returned.
                        messageWrapper.setList(list);
                        return messageWrapper;
                    }
                }).build();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageDataLoader.refresh();
            }
        });
    }

    /**
     * Only the first action counts: "gift" opens the gift dialog, any other the event dialog; a
     * message without actions opens nothing.
     */
    private void onMessageClick(MessageInfo message) {
        if (message == null || message.getActions() == null || message.getActions().isEmpty()) {
            return;
        }
        MessageInfo.MessageActionInfo action = message.getActions().get(0);
        // A null first action, or any action other than "gift", goes to the event dialog.
        if (action != null && StringUtil.equals(action.getAction(), "gift")) {
            // The source tells the gift dialog whether the screen came from the buoy or from the
            // messages tab.
            MessageDialogHelper.showGiftDialog(this, message,
                    mShowBuoy ? EventManager.SOURCE_BUOY : EventManager.SOURCE_MESSAGES);
        } else {
            MessageDialogHelper.showEventDialog(this, message);
        }
    }

    /**
     * Sends the message id to the server and reloads the list only after that request succeeds.
     * Nothing here reacts to a failed request, so the list then stays as it is.
     */
    private void markAsRead(MessageEvent event) {
        MessageInfo message = event.getMessageInfo();
        // An event without a message sends no request.
        if (message == null) {
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("msgId", message.getId());
        Observable<HttpResult> observable = SdkServiceFactory.getSocialApiService().markAsRead(SdkRequestBodyFactory.createRequestBody(requestMap));
        RequestManager.getInstance().request(this, observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                mPageDataLoader.refresh();
            }
        });
    }

    /**
     * Read and check events both arrive on the main thread and lead to the same mark-as-read
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageReadEvent event) {
        markAsRead(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageCheckEvent event) {
        markAsRead(event);
    }

    @Override
    protected ILoadViewFactory createLoadStateViewFactory() {
        // Keeps the default load-state views except the empty one, which is replaced by the
        // message page's own view.
        return new DefaultLoadStateViewFactory() {
            @Override
            public View createEmptyView(Context context) {
                return new MessageEmptyView(context);
            }
        };
    }

    @Override
    public void onReload() {
        super.onReload();
        // After a failed load the list starts again with firstLoad, as at creation.
        mPageDataLoader.firstLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreate; without it the bus would keep this
        // activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_message;
    }

    /**
     * One row type only: each row is a MessageItemView showing one MessageInfo.
     */
    private static class MessageAdapter extends BaseAdapter<Object> {

        MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = MessageItemView.inflate(mContext);
            // The row view is inflated without a parent, so it is given params here to fill the
            // width and wrap its height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(itemView);
        }

        @Override
        public void wrapOnBindViewHolder(BaseViewHolder baseViewHolder, int position, Object data) {
            ((MessageItemView) baseViewHolder.itemView).refresh((MessageInfo) data);
        }

        @Override
        public int wrapGetItemViewType(int position) {
            // Announcements and messages share the same row view, so every position reports type
            // 0.
            return 0;
        }

        /**
         * Adds nothing to BaseViewHolder; binding reaches the row view through itemView.
         */
        private class ViewHolder extends BaseViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
