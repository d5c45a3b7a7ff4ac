/*
 * Binds a PostInfo to an already inflated post layout and wires its actions; it is the shared base
 * for the feed and detail renderings. The constructor finds the fixed widgets and ViewStubs and
 * then calls the initListener hook. refresh stores the post and runs the header, content and
 * bottom steps in that order. Optional sections are inflated from their stubs on first need and
 * afterwards only shown or hidden, so one model can be refreshed with different posts. Subclasses
 * extend the protected steps to add clicks, long presses and the like animation.
 */
package com.ixriza.sdk.gamco.social.post.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.common.help.SocialImageHelper;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixriza.sdk.gamco.common.util.UrlContentUtil;
import com.ixriza.sdk.gamco.social.post.PostHelper;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.view.PostPicturePlayView;
import com.ixriza.sdk.gamco.social.post.view.PostVoteView;
import com.ixriza.sdk.utils.StringUtil;

public abstract class BasePostModel {

    protected Context mContext;

    protected String mSource;

    /**
     * Current post, set by refresh and read by every show step and click listener, so listeners
     * created earlier act on whichever post was bound last.
     */
    protected PostInfo mPost;

    protected View mMainView;

    protected ImageView mIvAvatar;

    protected TextView mNameTv;

    protected TextView mTvTime;

    protected TextView mTvContent;

    protected View mContentView;

    protected SubsamplingScaleImageView mScaleImageView;

    protected TextView mTvIdentity;

    protected View mViewLike;

    protected ImageView mIvLike;

    protected TextView mTvLikeCount;

    protected View mViewComment;

    protected ImageView mIvComment;

    protected TextView mTvCommentCount;

    protected View mViewShare;

    protected ImageView mIvShare;

    protected TextView mTvShareCount;

    protected PostVoteView mVoteView;

    protected TextView mTvVotedCount;

    protected ImageView mIvPicture;

    protected PostPicturePlayView mPicturePlayView;

    protected ViewStub mViewStubIdentity;

    protected ViewStub mViewStubPicture;

    protected ViewStub mViewStubLargePicture;

    /**
     * The content, picture-play, vote, vote-count, like, comment and share stubs are inflated only
     * while their widget field is still null; that null test is how the show methods decide
     * whether to inflate or just toggle visibility.
     */
    protected ViewStub mViewStubContent;

    protected ViewStub mViewStubPicturePlay;

    protected ViewStub mViewStubVote;

    protected ViewStub mViewStubVoteCount;

    protected ViewStub mViewStubLike;

    protected ViewStub mViewStubComment;

    protected ViewStub mViewStubShare;

    public BasePostModel(Context context, View mainView, String source) {
        mContext = context;
        mSource = source;
        // initView runs before initListener because subclass listeners use widgets found there.
        // Both are overridable and run inside this constructor, before any subclass fields are
        // assigned.
        initView(mainView);
        initListener();
    }

    public void setSource(String source) {
        mSource = source;
    }

    protected void initView(View mainView) {
        mMainView = mainView;
        mIvAvatar = (ImageView) mainView.findViewById(R.id.avatar_iv);
        mNameTv = (TextView) mainView.findViewById(R.id.name_tv);
        mViewStubIdentity = (ViewStub) mainView.findViewById(R.id.view_stub_identity);
        mTvTime = (TextView) mainView.findViewById(R.id.time_tv);
        mContentView = mainView.findViewById(R.id.layout_content);
        mViewStubContent = (ViewStub) mainView.findViewById(R.id.view_stub_post_content);
        mViewStubPicture = (ViewStub) mainView.findViewById(R.id.view_stub_post_picture);
        mViewStubPicturePlay = (ViewStub) mainView.findViewById(R.id.view_stub_post_picture_play);
        mViewStubVote = (ViewStub) mainView.findViewById(R.id.view_stub_post_vote);
        mViewStubVoteCount = (ViewStub) mainView.findViewById(R.id.view_stub_vote_count);
        mViewStubLike = (ViewStub) mainView.findViewById(R.id.view_stub_like_action);
        mViewStubComment = (ViewStub) mainView.findViewById(R.id.view_stub_comment_action);
        mViewStubShare = (ViewStub) mainView.findViewById(R.id.view_stub_share_action);
    }

    /**
     * Hook for subclasses; it is empty here, so the base model attaches no clicks of its own at
     * construction.
     */
    protected void initListener() {

    }

    public void refresh(PostInfo post) {
        // A null post is ignored, and the previous post's display stays in place.
        if (post != null) {
            mPost = post;
            setHeaderView();
            setContentView();
            setBottomView();
        }
    }

    protected void showIdentity() {
        mTvIdentity = PostHelper.setIdentityViewStub(mContext, mViewStubIdentity, mTvIdentity, mPost.getIdentity());
    }

    protected void setHeaderView() {
        // The default image is set first so a reused view does not keep another user's avatar when
        // this post has none.
        mIvAvatar.setImageResource(R.drawable.ixriza_avatar_default);
        if (!StringUtil.isEmpty(mPost.getAvatar())) {
            SocialImageHelper.displayAvatar(mPost.getAvatar(), mIvAvatar);
        }
        mNameTv.setText(mPost.getNickname());
        showIdentity();
        mTvTime.setText(DateUtil.getOMTFormatTime(mContext, mPost.getCreateTime()));
    }

    protected void showContent() {
        String content = mPost.getContent();
        // A video post shows its link below the text, and null content becomes an empty string
        // first, so content null and video V give "\nV" rather than "null\nV".
        if (mPost.hasVideo()) {
            content = (content == null ? "" : content) + "\n" + mPost.getVideo();
        }
        // Empty text hides the content view if it was ever inflated; otherwise the stub is left
        // untouched.
        if (StringUtil.isEmpty(content)) {
            if (mTvContent != null) {
                mTvContent.setVisibility(View.GONE);
            }
        } else {
            if (mTvContent == null) {
                View view = mViewStubContent.inflate();
                mTvContent = (TextView) view.findViewById(R.id.content_tv);
            }
            UrlContentUtil.parseContent(mContext, mTvContent, content, "Discuss");
            mTvContent.setVisibility(View.VISIBLE);
            // Saved from the TextView after parsing, then trimmed; the subclasses' long-press
            // handlers copy this value.
            mPost.setPasteContent(mTvContent.getText().toString().trim());
        }
    }

    protected void setContentView() {
        showContent();
        showPicture();
        showPicturePlay();
        showVote();
    }

    private void hidePicture() {
        if (mIvPicture != null) {
            mIvPicture.setVisibility(View.GONE);
        }
    }

    private void hideLargePicture() {
        if (mScaleImageView != null) {
            mScaleImageView.setVisibility(View.GONE);
        }
    }

    protected void showPicture() {
        // Video and vote posts show no picture, so both the small picture and the large scale view
        // are hidden if they exist.
        if (mPost.hasVideo() || mPost.getIsVotePost()) {
            hidePicture();
            hideLargePicture();
        } else {
            // The helper gets the current ImageView, and its return value is kept for the next
            // refresh.
            mIvPicture = PostHelper.setPictureViewStub(mContext, mPost, mViewStubPicture, mIvPicture, mSource);
        }
    }

    protected void showPicturePlay() {
        if (!mPost.hasVideo()) {
            if (mPicturePlayView != null) {
                mPicturePlayView.setVisibility(View.GONE);
            }
        } else {
            if (mPicturePlayView == null) {
                View view = mViewStubPicturePlay.inflate();
                mPicturePlayView = (PostPicturePlayView) view;
            }
            mPicturePlayView.setVisibility(View.VISIBLE);
            mPicturePlayView.refresh(mPost);
        }
    }

    protected void showVote() {
        // For a non-vote post the vote view is hidden. For a vote post it is shown and given a
        // callback that refreshes the voted-count line when a vote succeeds. Filling it with data
        // is left to subclasses.
        if (!mPost.getIsVotePost()) {
            if (mVoteView != null) {
                mVoteView.setVisibility(View.GONE);
            }
        } else {
            if (mVoteView == null) {
                View view = mViewStubVote.inflate();
                mVoteView = (PostVoteView) view;
            }
            mVoteView.setVisibility(View.VISIBLE);
            mVoteView.setCallback(new PostVoteView.OnVoteCallback() {
                @Override
                public void onSucceed() {
                    showVotedCount();
                }
            });
        }
    }

    protected void showLike() {
        // Vote posts show no like action.
        if (mPost.getIsVotePost()) {
            if (mViewLike != null) {
                mViewLike.setVisibility(View.GONE);
            }
        } else {
            if (mViewLike == null) {
                mViewLike = mViewStubLike.inflate();
                mIvLike = (ImageView) mViewLike.findViewById(R.id.action_iv);
                mTvLikeCount = (TextView) mViewLike.findViewById(R.id.action_count_tv);
            }
            mViewLike.setVisibility(View.VISIBLE);
            mTvLikeCount.setText(PostManager.parseCount(mPost.getLikeCount()));
            mIvLike.setImageResource(mPost.getIsLike() ? R.drawable.ixriza_like_red : R.drawable.ixriza_like_gray);

            // The listener reads mPost at click time, so it toggles whichever post is bound. The
            // icon is flipped locally from the like state before the call, and the count is reread
            // from mPost after the PostManager call.
            mViewLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mPost.getIsLike()) {
                        PostManager.like(mPost, mSource);
                        mIvLike.setImageResource(R.drawable.ixriza_like_red);
                        // Only liking, not unliking, triggers the animation hook.
                        performLikeAnim();
                    } else {
                        PostManager.cancelLike(mPost, mSource);
                        mIvLike.setImageResource(R.drawable.ixriza_like_gray);
                    }
                    mTvLikeCount.setText(PostManager.parseCount(mPost.getLikeCount()));
                }
            });
        }
    }

    /**
     * Empty hook called after a like; subclasses supply the animation.
     */
    protected void performLikeAnim() {

    }

    protected void showComment() {
        // The comment action is shown for every post; the base sets its icon and count, and
        // subclasses attach the click.
        if (mViewComment == null) {
            mViewComment = mViewStubComment.inflate();
            mIvComment = (ImageView) mViewComment.findViewById(R.id.action_iv);
            mTvCommentCount = (TextView) mViewComment.findViewById(R.id.action_count_tv);
        }
        mIvComment.setImageResource(R.drawable.ixriza_comment);
        mTvCommentCount.setText(PostManager.parseCount(mPost.getCommentCount()));
    }

    protected void showShare() {
        if (mViewShare == null) {
            mViewShare = mViewStubShare.inflate();
            mIvShare = (ImageView) mViewShare.findViewById(R.id.action_iv);
            mTvShareCount = (TextView) mViewShare.findViewById(R.id.action_count_tv);
        }
        mIvShare.setImageResource(R.drawable.ixriza_post_item_share);
        mTvShareCount.setText(PostManager.parseCount(mPost.getShareCount()));
        mViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the model to be built with an Activity context; any other
                // Context type throws ClassCastException on click.
                PostManager.share((Activity) mContext, mPost, getShareSource());
            }
        });
    }

    protected void showVotedCount() {
        if (!mPost.getIsVotePost()) {
            if (mTvVotedCount != null) {
                mTvVotedCount.setVisibility(View.GONE);
            }
        } else {
            if (mTvVotedCount == null) {
                View view = mViewStubVoteCount.inflate();
                mTvVotedCount = (TextView) view.findViewById(R.id.tv_vote_count);
            }
            mTvVotedCount.setVisibility(View.VISIBLE);
            // The formatted count is substituted into the voted-count template; parseCount is
            // called with true here, unlike for the like, comment and share counts.
            mTvVotedCount.setText(StringUtil.documentReplace(mContext.getString(R.string.sdk_post_voted_count_info),
                    PostManager.parseCount(mPost.getVoteCount(), true)));
        }
    }

    protected void setBottomView() {
        showLike();
        showComment();
        showShare();
        showVotedCount();
    }

    /**
     * Source label passed to sharing; it defaults to the model's source, and the detail model
     * overrides it.
     */
    protected String getShareSource() {
        return mSource;
    }
}
