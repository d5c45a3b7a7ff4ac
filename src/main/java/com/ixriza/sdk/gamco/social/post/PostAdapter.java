/*
 * Base list adapter for screens that show posts. It keeps its rows in step with post events sent
 * over the default EventBus. A subclass must call registerEvent, and later unRegisterEvent, to
 * receive the change, share and delete events. Each handler runs on the main thread, finds the
 * post's position in the current data through a PostHelper observable, and then updates that row
 * with setData or removes it with removeData; lookup errors are only printed. Subclasses build
 * post rows with createPostViewHolder, whose holder exposes the PostItemView.
 */
package com.ixriza.sdk.gamco.social.post;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.common.adapter.CommonAdapter;
import com.ixriza.sdk.gamco.social.event.PostChangeEvent;
import com.ixriza.sdk.gamco.social.event.PostDeleteEvent;
import com.ixriza.sdk.gamco.social.event.PostListRefreshEvent;
import com.ixriza.sdk.gamco.social.event.PostShareFinishEvent;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.view.PostItemView;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PostAdapter extends CommonAdapter {

    public PostAdapter(Context context) {
        super(context);
    }

    /**
     * Inflates a fresh PostItemView for each holder, which satisfies the cast in
     * PostItemViewHolder.
     */
    protected PostItemViewHolder createPostViewHolder(){
        return new PostItemViewHolder(PostItemView.inflate(mContext));
    }

    public void registerEvent(){
        EventBus.getDefault().register(this);
    }

    public void unRegisterEvent(){
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PostChangeEvent postChangeEvent){
        // Dropped when the event carries no post or the list is empty, so no lookup runs on an
        // empty adapter.
        if(postChangeEvent == null || postChangeEvent.getPostInfo() == null || getCount() <= 0){
            return;
        }
        final PostInfo post = postChangeEvent.getPostInfo();
        final List<Object> datas = getDatas();
        PostHelper.getPostIndexObservable(datas, post)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The list's own PostInfo is updated in place from the event's copy rather
                        // than replaced. It is then passed back to setData at the same index so
                        // the row reflects the new values.
                        PostInfo item = (PostInfo) datas.get(integer);
                        item.refresh(post);
                        setData(integer, item);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostShareFinishEvent shareFinishEvent){
        if(shareFinishEvent == null){
            return;
        }
        // Only the post id is needed here. A null event is dropped, and an empty list skips the
        // lookup.
        if(getCount() > 0){
            final List<Object> datas = getDatas();
             PostHelper.getPostIndexObservable(datas, shareFinishEvent.getPostId())
             .subscribe(new Consumer<Integer>() {
                 @Override
                 public void accept(Integer integer) throws Exception {
                     PostInfo item = (PostInfo) datas.get(integer);
                     // The share count is raised locally with no refetch; for example, a post
                     // showing 4 shares becomes 5.
                     item.setShareCount(item.getShareCount() + 1);
                     setData(integer, item);
                 }
             }, new Consumer<Throwable>() {
                 @Override
                 public void accept(Throwable throwable) throws Exception {
                     throwable.printStackTrace();
                 }
             });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostDeleteEvent postDeleteEvent){
        if(postDeleteEvent == null || postDeleteEvent.getPostInfo() == null || getCount() <= 0){
            return;
        }
        final PostInfo post = postDeleteEvent.getPostInfo();
        final List<Object> datas = getDatas();
        PostHelper.getPostIndexObservable(datas, post.getId(), true)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Each matched index is removed from the data.
                        removeData(integer.intValue());
                        // After a removal, a PostListRefreshEvent is posted, carrying this
                        // adapter's context toString as its argument.
                        EventBus.getDefault().post(new PostListRefreshEvent(mContext.toString()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Holder for post rows. The constructor casts its view to PostItemView, so it must be given
     * one, as createPostViewHolder does.
     */
    public class PostItemViewHolder extends BaseAdapter<Object>.BaseViewHolder {
        public PostItemView postItemView;
        public PostItemViewHolder(View itemView) {
            super(itemView);
            postItemView = (PostItemView)itemView;
        }
    }
}
