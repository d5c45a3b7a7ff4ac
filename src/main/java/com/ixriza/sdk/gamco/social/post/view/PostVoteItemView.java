/*
 * Renders one vote option: its text, an icon that shows selection or a spinning loading state,
 * and, once the user has voted on the post, a vote count and a proportion bar. The count and the
 * bar live in ViewStubs that are inflated the first time a voted post is shown, then only toggled
 * between GONE and VISIBLE. PostVoteView drives it: it calls refresh with the post and option,
 * startLoading while a vote request runs, and stopLoading on failure. Every refresh also ends the
 * loading state.
 */
package com.ixriza.sdk.gamco.social.post.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.bean.PostInfo;
import com.ixriza.sdk.gamco.social.post.bean.PostOptionInfo;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

public class PostVoteItemView extends RelativeLayout {

    /**
     * Time in milliseconds for one full turn of the loading icon.
     */
    private static final int LOADING_DURATION = 1000;

    private PostInfo mPost;
    /**
     * Option bound by the last valid refresh; PostVoteView fetches it through getOptionInfo and
     * changes it in place after a successful vote.
     */
    private PostOptionInfo mOption;

    private Context mContext;
    private TextView mTvContent;
    private TextView mTvCount;
    private ViewStub mViewStubFill;
    private ViewStub mViewStubCount;

    private ImageView mIvVote;

    private VoteProportionView mProportionView;

    private View mSplitView;

    public PostVoteItemView(Context context) {
        super(context);
        initView();
    }

    public PostVoteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PostVoteItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mContext = getContext();

        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.ixriza_social_post_vote_item_view, this, true);
        // Keeps each option row at least 52dp tall.
        setMinimumHeight(TelephoneUtil.dp2px(getContext(), 52));

        mViewStubFill = (ViewStub) findViewById(R.id.view_stub_fill);
        mIvVote = (ImageView) findViewById(R.id.iv_vote);
        mViewStubCount = (ViewStub) findViewById(R.id.view_stub_count);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mSplitView = findViewById(R.id.view_split);
    }

    public void refresh(PostInfo post, PostOptionInfo option) {
        refresh(post, option, false);
    }

    public void refresh(PostInfo post, PostOptionInfo option, boolean isAnimation) {
        // Null arguments keep the previous binding. stopLoading reads both fields, so it expects
        // an earlier refresh with non-null arguments.
        if (post == null || option == null) {
            return;
        }
        this.mPost = post;
        this.mOption = option;
        showVote();
        showCount();
        showProportion(isAnimation);
    }

    private void showVote() {
        String content = this.mOption.getOptionContent();
        mTvContent.setText(StringUtil.isEmpty(content) ? "" : content);
        // Resets the icon from any spinner to the selected or unselected image that matches the
        // current vote state.
        stopLoading();
    }


    private void showCount() {
        // Counts stay hidden until the user has voted on the post.
        if (!mPost.getIsVote()) {
            if (mTvCount != null) {
                mTvCount.setVisibility(GONE);
            }
        } else {
            if (mTvCount == null) {
                // A ViewStub can be inflated only once; a non-null mTvCount marks that this has
                // already happened.
                View view = mViewStubCount.inflate();
                mTvCount = (TextView) view.findViewById(R.id.tv_vote_item_count);
            }
            mTvCount.setText(PostManager.parseCount(mOption.getOptionVoteCount(), true));
            mTvCount.setVisibility(VISIBLE);
            // The option the user picked is shown in the selected color, all others in the
            // unselected color.
            mTvCount.setTextColor(mContext.getResources().getColor(
                    mOption.getIsOption() ? R.color.ixriza_post_vote_item_selected : R.color.ixriza_post_vote_item_unselected));
        }
    }

    private void showProportion(boolean isAnimation) {
        if (!mPost.getIsVote()) {
            if (mProportionView != null) {
                mProportionView.setVisibility(GONE);
            }
        } else {
            if (mProportionView == null) {
                View view = mViewStubFill.inflate();
                mProportionView = (VoteProportionView) view.findViewById(R.id.proportion_view);
            }

            // The option's share of all votes. For example, 3 of 12 votes gives 0.25, so the bar
            // fills a quarter of the row.
            float proportion = (float) mOption.getOptionVoteCount() / (float) mPost.getVoteCount();
            int color = mContext.getResources().getColor(
                    mOption.getIsOption() ? R.color.ixriza_post_vote_item_selected:R.color.ixriza_post_vote_item_unselected);
            mProportionView.setVisibility(VISIBLE);
            mProportionView.setFillColor(color);
            mProportionView.setProportion(proportion);
            // PostVoteView animates only right after a successful vote; normal refreshes fill the
            // bar at once.
            if (isAnimation) {
                mProportionView.startFillAnimation();
            } else {
                mProportionView.fill();
            }
        }
    }

    private void setSplitVisible(boolean visible) {
        mSplitView.setVisibility(visible ? VISIBLE : GONE);
    }

    public PostOptionInfo getOptionInfo() {
        return this.mOption;
    }

    public void startLoading() {
        // Rotates the icon around its own center, one turn per LOADING_DURATION, repeating until
        // stopLoading clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(LOADING_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Without fill-after, clearing the animation returns the icon to its unrotated position.
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mIvVote.setImageResource(R.drawable.ixriza_post_vote_loading);
        mIvVote.startAnimation(rotateAnimation);
    }

    public void stopLoading() {
        mIvVote.clearAnimation();
        // The selected icon appears only when the post has been voted on and this is the option
        // that was chosen.
        boolean isVotItem = mPost.getIsVote() && mOption.getIsOption();
        mIvVote.setImageResource(isVotItem ? R.drawable.ixriza_post_vote_item_selected : R.drawable.ixriza_post_vote_item_unselected);
    }

}
