/*
 * Specializes the post model for a feed item. Tapping the item opens post details, a long press
 * copies the post text, the more icon opens a handle dialog, and liking plays an overlay animation
 * from a lazily inflated image. The item click and long press are attached 500 ms after
 * construction, on the main thread, while the more icon is wired at once. Sticky posts also show a
 * sticky tip in the header.
 */
package com.ixriza.sdk.gamco.social.post.model;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.help.ViewHelper;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.social.post.PostManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PostModel extends BasePostModel {

    private TextView mTvSticky;

    private ViewStub mViewStubSticky;

    private ViewStub mViewStubLikeAnim;

    private ImageView mIvMore;

    private ImageView mIvLikeAnim;

    /**
     * Shared by the item view and the vote view. It reads mPost on click, so it opens whichever
     * post is bound at that moment, passing false where the comment button passes true.
     */
    private View.OnClickListener mOnPostClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SdkActivityManager.openPostDetailsActivity(mContext, mPost.getId(), false, mSource);
        }
    };

    public PostModel(Context context, View mainView, String source) {
        super(context, mainView, source);
    }

    @Override
    protected void initView(View mainView) {
        super.initView(mainView);
        mViewStubSticky = (ViewStub) mainView.findViewById(R.id.view_stub_sticky);
        mIvMore = (ImageView) mainView.findViewById(R.id.iv_more);
        mViewStubLikeAnim = (ViewStub) mainView.findViewById(R.id.view_stub_like_anim);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // This runs from the base constructor, while mOnPostClickListener is still unassigned. The
        // field is read only inside the timer callback, 500 ms later on the main thread. Until
        // then, taps on the item do nothing.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mMainView.setOnClickListener(mOnPostClickListener);
                        mMainView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                PostManager.paste(mContext, mPost.getPasteContent());
                                return true;
                            }
                        });
                    }
                });

        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostManager.showHandleDialog(mContext, mPost);
            }
        });
    }

    private void showSticky() {
        // The sticky tip is inflated for the first sticky post; for later non-sticky posts it is
        // hidden, not removed.
        if (!mPost.getIsSticky()) {
            if (mTvSticky != null) {
                mTvSticky.setVisibility(View.GONE);
            }
        } else {
            if (mTvSticky == null) {
                View view = mViewStubSticky.inflate();
                mTvSticky = (TextView) view.findViewById(R.id.sticky_tip_tv);
            }
            mTvSticky.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setHeaderView() {
        super.setHeaderView();
        showSticky();
    }

    @Override
    protected void showContent() {
        super.showContent();
        if (ViewHelper.isViewUsable(mTvContent)) {
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // hasVideo is checked again at click time: a video post opens its URL, and any
                    // other post opens post details.
                    if (mPost.hasVideo()) {
                        SdkActivityManager.openPlayWebActivityByUrl(mContext, mPost.getVideo());
                    } else {
                        SdkActivityManager.openPostDetailsActivity(mContext, mPost.getId(), false, mSource);
                    }
                }
            });
            mTvContent.setFocusable(false);
            mTvContent.setClickable(false);
            mTvContent.setLongClickable(false);
        }
    }

    @Override
    protected void showVote() {
        super.showVote();
        if (ViewHelper.isViewUsable(mVoteView)) {
            // Taps on the vote view open details just like taps on the item, and the vote view is
            // then bound to the current post.
            mVoteView.setOnClickListener(mOnPostClickListener);
            mVoteView.refresh(mPost, mSource);
        }
    }

    @Override
    protected void showComment() {
        super.showComment();
        mViewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the item click, the comment button passes true when opening details.
                SdkActivityManager.openPostDetailsActivity(mContext, mPost.getId(), true, mSource);
            }
        });
    }

    @Override
    protected void performLikeAnim() {
        super.performLikeAnim();
        // The overlay image is inflated before it is handed to the shared animation helper,
        // together with the like icon and the item root.
        showLikeAnim();
        PostManager.performLikeAnim(mIvLikeAnim, mIvLike, mMainView);
    }

    private void showLikeAnim() {
        // Inflated on the first like only; later likes reuse the same image.
        if (mIvLikeAnim == null) {
            View view = mViewStubLikeAnim.inflate();
            mIvLikeAnim = (ImageView) view.findViewById(R.id.like_anim_iv);
        }
    }
}
