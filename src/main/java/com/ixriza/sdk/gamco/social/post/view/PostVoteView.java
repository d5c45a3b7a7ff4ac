/*
 * Renders a vote post: an optional picture stub followed by one PostVoteItemView per option, and
 * sends a vote when an option is clicked. The mIsVoting flag allows only one request at a time. On
 * success the chosen option and the post totals are updated locally, the rows are re-rendered with
 * animated bars, the callback runs and a PostChangeEvent is posted. Once the post has been voted
 * on, clicks on options are passed to this view's own click listener.
 */
package com.ixriza.sdk.gamco.social.post.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.social.event.PostChangeEvent;
import com.ixriza.sdk.gamco.social.post.PostHelper;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.bean.PostOptionInfo;
import com.ixriza.sdk.http.subscriber.HttpResultSubscriber;
import com.ixriza.sdk.http.utils.HttpToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostVoteView extends LinearLayout {
    private Context mContext;
    private ViewStub mViewStubPicture;
    private ImageView mIvPicture;

    private PostInfo mPost;

    private OnVoteCallback mCallback;

    private String mSource;
    private List<PostVoteItemView> mVoteViews;
    private boolean mIsVoting = false;
    /**
     * When true, every refresh throws away the option rows and builds new ones. When false, rows
     * built once are reused and only rebound, which assumes the number of options stays the same.
     */
    private boolean mIsNeedReAdd = true;

    public void setCallback(OnVoteCallback mCallback) {
        this.mCallback = mCallback;
    }

    public PostVoteView(Context context) {
        super(context);
    }

    public PostVoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mContext = getContext();
        mViewStubPicture = (ViewStub) findViewById(R.id.view_stub_post_vote_picture);
    }

    public void setIsNeedReAdd(boolean isNeedReAdd) {
        this.mIsNeedReAdd = isNeedReAdd;
    }

    public void refresh(PostInfo post, String source) {
        this.mPost = post;
        this.mSource = source;
        if (mPost != null) {
            showVote();
        }
    }

    private void showVote() {
        // Posts that are not vote posts hide the whole view.
        if (!mPost.getIsVotePost()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int voteViewCount = mPost.getVoteOptionsCount();
            // With no options and no rows built yet, the view stays visible but empty, and the
            // picture is not refreshed.
            if (voteViewCount == 0 && mVoteViews == null) {
                return;
            }
            // Only the option rows are removed; the picture stub and any other children from XML
            // stay in place.
            if (mIsNeedReAdd && mVoteViews != null) {
                for (PostVoteItemView voteView : mVoteViews) {
                    removeView(voteView);
                }
            }

            if (mIsNeedReAdd || mVoteViews == null) {
                // New rows are added after the existing children, so in the LinearLayout they
                // appear below the picture stub.
                mVoteViews = new ArrayList<>();
                for (int i = 0; i < voteViewCount; i++) {
                    PostVoteItemView voteView = new PostVoteItemView(mContext);
                    addView(voteView);
                    mVoteViews.add(voteView);
                }
            }

            refreshPicture();
            refreshVote(false);
        }
    }

    private void refreshPicture() {
        mIvPicture = PostHelper.setPictureViewStub(mContext, mPost, mViewStubPicture, mIvPicture, mSource);
    }

    private void refreshVote(boolean isAnimation) {
        // Iterates over the rows that exist, not over the options, so the option list must have at
        // least as many entries as there are rows.
        int voteViewCount = mVoteViews == null ? 0 : mVoteViews.size();
        for (int i = 0; i < voteViewCount; i++) {
            PostOptionInfo optionInfo = mPost.getOptionList().get(i);
            PostVoteItemView voteView = mVoteViews.get(i);
            voteView.refresh(mPost, optionInfo, isAnimation);
            // The listener is set again on each refresh and casts the clicked view back to its
            // row.
            voteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onVoteViewClick((PostVoteItemView) view);
                }
            });
        }
        // The vote background appears only when there is at least one option row.
        setBackgroundResource(voteViewCount > 0 ? R.drawable.ixriza_post_vote_bg : R.color.ixriza_transparent);
    }

    private void onVoteViewClick(final PostVoteItemView voteView) {
        // After the user has voted, an option click acts as a click on the whole post, using this
        // view's own click listener.
        if (this.mPost.getIsVote()) {
            callOnClick();
            return;
        }

        if (mIsVoting) {
            return;
        }

        if (voteView == null || voteView.getOptionInfo() == null) {
            return;
        }

        // Set before the request and cleared in onFinished, which the subscriber runs once the
        // request ends.
        mIsVoting = true;
        voteView.startLoading();
        PostManager.vote(mPost.getId(), voteView.getOptionInfo().getOptionId(), mSource, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                // Changes the shared option and post objects in place instead of reloading them.
                // Both counts go up by one, so the shares stay consistent; for example, 3 of 12
                // votes becomes 4 of 13.
                PostOptionInfo optionInfo = voteView.getOptionInfo();
                optionInfo.setIsOption(true);
                optionInfo.setOptionVoteCount(optionInfo.getOptionVoteCount() + 1);

                mPost.setIsVote(true);
                mPost.setVoteCount(mPost.getVoteCount() + 1);

                // Rebinds every row, so all bars animate from empty and the spinner on the clicked
                // row stops.
                refreshVote(true);
                triggerOnVote();

                EventBus.getDefault().post(new PostChangeEvent(mPost));
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                if (!HttpToastUtils.isServerError(e)) {
                    HttpToastUtils.showToastShort(R.string.sdk_server_error_tooltip);
                }
                // Only the icon is restored; the vote state is unchanged, so the user can click
                // again.
                voteView.stopLoading();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mIsVoting = false;
            }
        });
    }

    private void triggerOnVote() {
        if (mCallback != null) {
            mCallback.onSucceed();
        }
    }

    public interface OnVoteCallback {
        void onSucceed();
    }
}
