/*
 * RecyclerView adapter for the choose list over a flat list that mixes two kinds of item:
 * HotIssuesWrapper question rows and FaqQuestionInfo answer rows. Opening a question's arrow
 * inserts its answer row directly after it. Closing the arrow removes that row, and opening
 * another question first closes the previous one. Each bind of an answer row builds a fresh
 * FaqWebView with a spinning loading icon on top. The adapter remembers the last chosen and last
 * opened wrappers so it can reset their flags and rebind their rows.
 */
package com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.choose;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.base.view.widget.adapter.BaseAdapter;
import com.ixriza.sdk.gamco.support.base.faq.bean.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.base.faq.view.FaqWebView;
import com.ixriza.sdk.gamco.support.pendingquestions.hotissuse.bean.HotIssuesWrapper;
import com.ixriza.sdk.gamecore.IxriZaGame;

import java.util.List;

public class HotIssuesChooseAdapter extends BaseAdapter<Object> {

    /**
     * Wrapper whose radio was last checked; clearChoosedState unchecks it when the send dialog is
     * cancelled.
     */
    private HotIssuesWrapper mLastChoosedHotIssues;
    /**
     * Wrapper whose answer row currently follows it, or null when none is open.
     */
    private HotIssuesWrapper mLastOpenedHotIssues;

    public HotIssuesChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // View types are the hashCode of the holder classes, matching wrapGetItemViewType. Any
        // non-question item gets a bare FrameLayout that the bind step fills.
        if (viewType == HotIssuesViewHolder.class.hashCode()) {
            HotIssuesChooseView itemView = new HotIssuesChooseView(mContext);
            holder = new HotIssuesViewHolder(itemView);
        } else {
            FrameLayout frameLayout = new FrameLayout(mContext);
            holder = new FaqWebViewHolder(frameLayout);
        }
        return holder;
    }

    @Override
    public void wrapOnBindViewHolder(BaseViewHolder holder, final int position, Object data) {
        if (data instanceof HotIssuesWrapper) {
            final HotIssuesWrapper hotIssuesWrapper = (HotIssuesWrapper) data;
            HotIssuesChooseView itemView = (HotIssuesChooseView) holder.itemView;
            itemView.setQuestion(hotIssuesWrapper);
            itemView.setOpenedStateListener(new HotIssuesChooseView.OnOpenedStateChangedListener() {
                @Override
                public void onOpenStateChanged(boolean isOpened) {
                    // The position captured at bind time is used only when closing. Opening looks
                    // the wrapper up again with indexOf.
                    setOpenedState(position, hotIssuesWrapper, isOpened);
                }
            });
        } else if (data instanceof FaqQuestionInfo) {
            FaqQuestionInfo faqQuestionInfo = (FaqQuestionInfo) data;
            Resources resources = mContext.getResources();
            int edge = resources.getDimensionPixelOffset(R.dimen.common_margin_edge);
            final FrameLayout viewParent = (FrameLayout) holder.itemView;
            viewParent.setPadding(edge, 0, edge, 0);
            // Rebuild the item's children on every bind
            viewParent.removeAllViews();
            FrameLayout bg = new FrameLayout(Global.getAppContext());
            // The background keeps at least 200 pixels of height and fills the row, so the row has
            // size before the page content arrives.
            bg.setMinimumHeight(200);
            bg.setBackgroundColor(resources.getColor(R.color.ixriza_support_hot_issues_faq_web_bg));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Only the final row gets the extra bottom margin, for example an answer opened under
            // the last question.
            if (position == mDatas.size() - 1){
                layoutParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.ixriza_support_hot_issues_faq_choose_edge_bottom);
            }
            viewParent.addView(bg, layoutParams);

            final FaqWebView faqWebView = new FaqWebView(Global.getAppContext());
            FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            viewParent.addView(faqWebView, webParams);


            // Picks the bundled page by layout direction: web/hotissueshtml.html normally,
            // web/hotissueshtml_ar.html in right-to-left.
            String faqUrl = "web/hotissueshtml" + (IxriZaGame.isRTL() ? "_ar" : "") + ".html";
            faqWebView.loadFaq(faqQuestionInfo, faqUrl);

            final ImageView ivLoading = new ImageView(mContext);
            ivLoading.setImageResource(R.drawable.ixriza_loading_white);


            // One full turn per second about the icon's centre, repeated indefinitely (repeat
            // count -1), at constant speed.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setFillAfter(false);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            ivLoading.startAnimation(rotateAnimation);

            FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingParams.gravity = Gravity.CENTER;
            viewParent.addView(ivLoading, loadingParams);

            // Remove the loading indicator once the page has finished loading
            faqWebView.setWebViewClient(new FaqWebView.DefaultWebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    ivLoading.setVisibility(View.GONE);
                    ivLoading.clearAnimation();
                    viewParent.removeView(ivLoading);
                }
            });
        }
    }

    /**
     * Closing removes an answer row at position + 1 if one is there and clears the opened
     * tracking. Opening first closes any other open question, then inserts at the wrapper's
     * current index plus one. Example: list W0, A0, W1, W2 with W2 tapped at index 3. Removing A0
     * moves W2 to index 2, so indexOf gives 2 and the answer goes in at 3.
     */
    private void setOpenedState(int position, HotIssuesWrapper hotIssuesWrapper, boolean isOpened) {
        if (!isOpened) {
            removeFaq(position + 1);
            if (mLastOpenedHotIssues != null) {
                mLastOpenedHotIssues.setOpened(false);
                mLastOpenedHotIssues = null;
            }
        } else {
            clearOpenedState();
            hotIssuesWrapper.setOpened(true);
            insertData(mDatas.indexOf(hotIssuesWrapper) + 1, hotIssuesWrapper.getFaqQuestionInfo());
            mLastOpenedHotIssues = hotIssuesWrapper;
        }
    }

    @Override
    public int wrapGetItemViewType(int position) {
        Object data = mDatas.get(position);
        return data instanceof HotIssuesWrapper ? HotIssuesViewHolder.class.hashCode() : FaqWebViewHolder.class.hashCode();
    }

    /**
     * Also forgets the chosen and opened wrappers, because they belong to the previous list.
     */
    @Override
    public void setDatas(List<Object> datas) {
        super.setDatas(datas);
        mLastOpenedHotIssues = null;
        mLastChoosedHotIssues = null;
    }

    /**
     * The index is looked up again because answer rows opened or closed since the tap may have
     * shifted the chosen row.
     */
    void clearChoosedState() {
        if (mLastChoosedHotIssues != null){
            int index = mDatas.indexOf(mLastChoosedHotIssues);
            mLastChoosedHotIssues.setChoosed(false);
            setData(index, mLastChoosedHotIssues);
        }
    }

    /**
     * Out-of-range positions are ignored, and the flag is left untouched.
     */
    void setChoosedState(int position, HotIssuesWrapper hotIssuesWrapper) {
        if (position < 0 || mDatas == null || position >= mDatas.size()) {
            return;
        }
        hotIssuesWrapper.setChoosed(true);
        setData(position, hotIssuesWrapper);
        mLastChoosedHotIssues = hotIssuesWrapper;
    }

    /**
     * If the last opened wrapper is no longer in the list, only the reference is dropped.
     * Otherwise its flag is reset, its row rebound and the answer row after it removed.
     */
    private void clearOpenedState() {
        if (mLastOpenedHotIssues != null) {
            int lastIndex = mDatas.indexOf(mLastOpenedHotIssues);
            if (lastIndex < 0) {
                mLastOpenedHotIssues = null;
            } else {
                mLastOpenedHotIssues.setOpened(false);
                setData(lastIndex, mLastOpenedHotIssues);
                removeFaq(lastIndex + 1);
            }
        }
    }

    /**
     * Removes the row only when it is an answer row, so closing a question never removes the next
     * question. Out-of-range positions are ignored.
     */
    private void removeFaq(int position) {
        if (position < 0 || mDatas == null || position >= mDatas.size()) {
            return;
        }

        if (mDatas.get(position) instanceof FaqQuestionInfo) {
            removeData(position);
        }
    }


    public class HotIssuesViewHolder extends BaseViewHolder {

        public HotIssuesViewHolder(HotIssuesChooseView itemView) {
            super(itemView);
        }
    }

    public class FaqWebViewHolder extends BaseViewHolder {
        public FaqWebViewHolder(View itemView) {
            super(itemView);
        }
    }


}
