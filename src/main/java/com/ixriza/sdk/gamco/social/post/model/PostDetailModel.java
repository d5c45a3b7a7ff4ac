/*
 * Specializes the post model for the detail screen. A long press on the content area or the text
 * copies the post's saved text. The like animation and the comment tap are forwarded to the owning
 * PostDetailActivity, and the vote view is filled in place. Sharing always reports the source
 * "postDetails".
 */
package com.ixriza.sdk.gamco.social.post.model;

import android.view.View;

import com.ixriza.sdk.common.help.ViewHelper;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.social.post.PostDetailActivity;
import com.ixriza.sdk.gamco.social.post.PostManager;

public class PostDetailModel extends BasePostModel {

    private PostDetailActivity mActivity;

    public PostDetailModel(PostDetailActivity activity, View mainView, String source) {
        super(activity, mainView, source);
        // Assigned only after super returns, so the initListener call made during construction
        // cannot use mActivity; it is read only later, inside click-driven overrides and
        // callbacks.
        mActivity = activity;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PostManager.paste(mContext, mPost.getPasteContent());
                return true;
            }
        });
    }

    @Override
    protected void performLikeAnim() {
        super.performLikeAnim();
        mActivity.performLikeAnim(mIvLike);
    }

    @Override
    protected void showContent() {
        super.showContent();
        if (ViewHelper.isViewUsable(mTvContent)) {
            mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PostManager.paste(mContext, mPost.getPasteContent());
                    return true;
                }
            });

            // Tapping the text of a video post opens its video URL in the play web screen.
            if (mPost.hasVideo()){
                mTvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SdkActivityManager.openPlayWebActivityByUrl(mContext,mPost.getVideo());
                    }
                });
            }
        }
    }

    @Override
    protected void showVote() {
        super.showVote();
        if (ViewHelper.isViewUsable(mVoteView)) {
            // The vote view's re-add flag is turned off before it is bound to the current post and
            // source.
            mVoteView.setIsNeedReAdd(false);
            mVoteView.refresh(mPost, mSource);
        }
    }

    @Override
    protected void showComment() {
        super.showComment();
        mViewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showKeyboard();
            }
        });
    }

    @Override
    protected String getShareSource() {
        return "postDetails";
    }
}
