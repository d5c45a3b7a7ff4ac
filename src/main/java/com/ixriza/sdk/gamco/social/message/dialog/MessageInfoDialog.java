/*
 * Base dialog for message popups, made of a tag image, title, info text, an optional content view
 * and one or two text buttons. Setters may be called before the dialog is created: they store the
 * value and apply it only when the matching view exists, and initView replays every stored value
 * once the layout is inflated. onCreate runs initView, initData and initListener in that order.
 * Subclasses override these hooks and must call super to keep the view lookups and click wiring. A
 * button tap dismisses the dialog and then passes the tap to the registered OnMessageListener.
 */
package com.ixriza.sdk.gamco.social.message.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.font.TextFontManager;
import com.ixriza.sdk.base.view.widget.dialog.BaseDialog;
import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;
import com.ixriza.sdk.gamecore.IxriZaGame;
import com.ixriza.sdk.utils.StringUtil;

public class MessageInfoDialog extends BaseDialog implements View.OnClickListener {
    private ImageView mTagIv;
    private TextView mTitleTv;
    private TextView mInfoTv;
    private FrameLayout mContentLayout;
    private LinearLayout mBtnLayout;

    /**
     * The fields from here to mContentView hold values given before creation, so initView can
     * apply them to the views it finds.
     */
    private int mTagResId;
    private String mTitleText;
    private String mInfoText;
    private String mSureText;
    private String mCancelText;
    private View mContentView;

    private TextView mSureTv;
    private TextView mCancelTv;
    private OnMessageListener mOnMessageListener;

    private MessageInfo mMessage;
    /**
     * Button texts longer than this many characters force the stacked button layout.
     */
    private static int MAX_BTN_TEXT_LENGTH = 15;

    public MessageInfoDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_social_message_info_dialog;
    }

    public void setMessage(MessageInfo message) {
        mMessage = message;
    }

    public MessageInfo getMessage() {
        return mMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. initListener attaches clicks to the button views that initView
        // builds in setBtnLayout. Run earlier, it would find them null and wire nothing.
        initView();
        initData();
        initListener();
    }

    public void setOnMessageListener(OnMessageListener listener) {
        mOnMessageListener = listener;
    }

    protected void initView() {
        mTagIv = (ImageView)findViewById(R.id.tag_iv);
        mTitleTv = (TextView)findViewById(R.id.title_tv);
        mInfoTv = (TextView)findViewById(R.id.info_tv);
        mContentLayout = (FrameLayout)findViewById(R.id.content_layout);
        mBtnLayout = (LinearLayout)findViewById(R.id.btn_layout);

        // The button arrangement is chosen once, from the texts known at creation. A later
        // setSureButtonText or setCancelButtonText changes only the text, not the arrangement.
        setBtnLayout();
        setTagImageResource(mTagResId);
        setContentSubView(mContentView);
        setTitleText(mTitleText);
        setInfoText(mInfoText);
    }

    /**
     * No cancel text gives a single confirm button. Either text over 15 characters gives stacked
     * buttons, and otherwise the buttons sit side by side. For example, texts of 9 and 18
     * characters give stacked buttons, and 9 and 7 give side by side.
     */
    private void setBtnLayout() {
        boolean isSureEmpty = StringUtil.isEmpty(mSureText);
        boolean isCancelEmpty = StringUtil.isEmpty(mCancelText);

        if(isCancelEmpty) {
            setOnlyOneBtnLayout();
        } else if((!isSureEmpty && mSureText.length() > MAX_BTN_TEXT_LENGTH) || (mCancelText.length() > MAX_BTN_TEXT_LENGTH)) {
            setVerticalBtnLayout();
        } else {
            setHorizontalBtnLayout();
        }
    }

    /**
     * mCancelTv is never created in this layout, so it stays null and a cancel callback cannot
     * fire from it.
     */
    private void setOnlyOneBtnLayout() {
        mBtnLayout.setOrientation(LinearLayout.VERTICAL);
        mBtnLayout.removeAllViews();
        
        mSureTv = getTextView(mSureText, R.drawable.ixriza_common_tip_confirm);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mBtnLayout.addView(mSureTv, layoutParams);
    }

    private void setHorizontalBtnLayout() {
        mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mBtnLayout.removeAllViews();
        // In RTL the order in which the buttons are added is swapped. The 30-pixel margin moves
        // with it, so the two 30-pixel margins always meet in the middle and form a 60-pixel gap
        // between the buttons.
        if (IxriZaGame.isRTL()){
             mSureTv = getHorizontalTextView(mSureText, R.drawable.ixriza_common_tip_confirm, new int[]{0, 0, 30, 0});
            mBtnLayout.addView(mSureTv);
            mCancelTv = getHorizontalTextView(mCancelText, R.drawable.ixriza_common_tip_cancel, new int[]{30, 0, 0, 0});
            mBtnLayout.addView(mCancelTv);
        } else{
            mCancelTv = getHorizontalTextView(mCancelText, R.drawable.ixriza_common_tip_cancel, new int[]{0, 0, 30, 0});
            mBtnLayout.addView(mCancelTv);
            mSureTv = getHorizontalTextView(mSureText, R.drawable.ixriza_common_tip_confirm, new int[] { 30, 0, 0, 0 });
            mBtnLayout.addView(mSureTv);
        }

    }

    private void setVerticalBtnLayout() {
        mBtnLayout.setOrientation(LinearLayout.VERTICAL);
        mBtnLayout.removeAllViews();

        // Both buttons span the full width inside 30-pixel side margins. The confirm button's
        // 60-pixel bottom margin separates it from the cancel button below.
        mSureTv = getVerticalTextView(mSureText, R.drawable.ixriza_common_tip_confirm, new int[] { 30, 0, 30, 60 });
        mBtnLayout.addView(mSureTv);
        mCancelTv = getVerticalTextView(mCancelText, R.drawable.ixriza_common_tip_cancel, new int[] { 30, 0, 30, 0 });
        mBtnLayout.addView(mCancelTv);
    }

    private TextView getHorizontalTextView(String name, int id, int[] margin) {
        TextView textView = getTextView(name, id);
        // Zero width with weight 1 gives each of the two buttons half the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        // Margins are read as left, top, right, bottom. They are applied only when the array has
        // at least four entries; otherwise none are set.
        if(margin != null && margin.length > 3) {
            layoutParams.setMargins(margin[0], margin[1], margin[2], margin[3]);
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private TextView getVerticalTextView(String name, int id, int[] margin) {
        TextView textView = getTextView(name, id);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(margin != null && margin.length > 3) {
            layoutParams.setMargins(margin[0], margin[1], margin[2], margin[3]);
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Shared button styling: centered, single-line, white text at 13 sp over the given background
     * drawable, in the normal typeface.
     */
    private TextView getTextView(String name, int id) {
        Context context = getContext();
        TextView tv = new TextView(context);

        tv.setTextColor(context.getResources().getColor(R.color.ixriza_white));
        tv.setTextSize(13f);
        tv.setGravity(Gravity.CENTER);
        tv.setText(name);
        tv.setBackgroundResource(id);
        tv.setLines(1);
        TextFontManager.getInstance().setNormalTypeface(tv);
        return tv;
    }

    /**
     * Empty hook for subclasses. It runs after the views exist and before the listeners are
     * attached.
     */
    protected void initData() {
    }

    protected void initListener() {
            // Both null checks are needed because the single-button layout leaves mCancelTv null.
            if (mCancelTv != null)
                mCancelTv.setOnClickListener(this);
            if (mSureTv != null)
                mSureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so a listener can open another dialog, as
        // the gift dialog's cancel handler does.
        dismiss();
        if (v.equals(mSureTv)) {
            trigerOnSure();
        } else if (v.equals(mCancelTv)) {
            trigerOnCancel();
        }
    }

    public void setTagImageResource(int resId) {
        mTagResId = resId;
        if(mTagIv != null) {
            // A resource id of 0 means no tag, and hides the image.
            if(mTagResId != 0) {
                mTagIv.setImageResource(mTagResId);
                mTagIv.setVisibility(View.VISIBLE);
            } else {
                mTagIv.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleVisible(boolean visible) {
        if(mTitleTv != null) {
            if(visible) {
                mTitleTv.setVisibility(View.VISIBLE);
            } else {
                mTitleTv.setVisibility(View.GONE);
            }
        }
    }

    public void setInfoText(String text) {
        mInfoText = text;
        if(mInfoTv != null) {
            // Empty or null text hides the info view instead of leaving a blank line.
            if(!TextUtils.isEmpty(mInfoText)) {
                mInfoTv.setText(mInfoText);
                mInfoTv.setVisibility(View.VISIBLE);
            } else {
                mInfoTv.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleText(String text) {
        mTitleText = text;
        if(mTitleTv != null) {
            if(!TextUtils.isEmpty(mTitleText)) {
                mTitleTv.setText(mTitleText);
                setTitleVisible(true);
            } else {
                setTitleVisible(false);
            }
        }
    }

    public void setSureButtonText(String text) {
        mSureText = text;
        // Empty text is not pushed to an existing button. Neither button is rebuilt or removed.
        if(mSureTv != null && !TextUtils.isEmpty(mSureText)) {
            mSureTv.setText(mSureText);
        }
    }

    public void setCancelButtonText(String text) {
        mCancelText = text;
        if(mCancelTv != null && !TextUtils.isEmpty(mCancelText)) {
            mCancelTv.setText(mCancelText);
        }
    }

    public void setContentViewVisible(boolean visible) {
        if(mContentLayout != null){
            if(visible) {
                mContentLayout.setVisibility(View.VISIBLE);
            } else {
                mContentLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setContentSubView(int resId) {
        // The view is inflated without a parent and then placed through the View overload.
        mContentView = LayoutInflater.from(getContext()).inflate(resId, null);
        setContentSubView(mContentView);
    }

    public void setContentSubView(View v) {
        mContentView = v;
        if(mContentLayout != null) {
            // New content replaces any earlier child in the frame. A null view hides the frame.
            if(mContentView != null) {
                mContentLayout.removeAllViews();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mContentLayout.addView(mContentView, layoutParams);
                setContentViewVisible(true);
            } else {
                setContentViewVisible(false);
            }
        }
    }

    /**
     * With no listener set, a tap only dismisses the dialog.
     */
    private void trigerOnSure() {
        if(mOnMessageListener != null) {
            mOnMessageListener.onSure();
        }
    }

    private void trigerOnCancel() {
        if(mOnMessageListener != null) {
            mOnMessageListener.onCancel();
        }
    }

    /**
     * Receives the confirm and cancel taps after the dialog has been dismissed.
     */
    public interface OnMessageListener {
        void onSure();
        void onCancel();
    }
}
