/*
 * Renders one chat message from an ISessionInfo: avatar, nickname, text, image, linked FAQ title,
 * time, identity badge and a bubble background chosen by sender and side. refreshItem runs one
 * refresh step per part, then rebinds the bubble click, which opens a picker with a copy entry.
 * Child views are found in onFinishInflate, so refreshItem works only after the layout has been
 * inflated into this view. Tapping the image opens the full picture, and tapping the FAQ title
 * opens that FAQ entry.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.view.widget.picker.PickerDialog;
import com.ixriza.sdk.common.component.chat.AbsChatItemView;
import com.ixriza.sdk.common.help.SocialImageHelper;
import com.ixriza.sdk.common.help.ViewHelper;
import com.ixriza.sdk.common.picker.CommonHandleAdapter;
import com.ixriza.sdk.common.picker.CommonHandleInfo;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.identity.IdentityHelper;
import com.ixriza.sdk.gamco.common.util.UrlContentUtil;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;
import com.ixriza.sdk.gamco.common.vieworiginal.ViewOriginalPictureManager;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.utils.TelephoneUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionItemView extends AbsChatItemView<ISessionInfo>{

    private ImageView mAvatarView;
    private TextView mNicknameTv;
    private TextView mContentTv;
    private ImageView mImageIv;
    private TextView mFaqTv;
    private TextView mTimeTv;
    private TextView mIdentityTv;
    private View mBubbleContainer;

    public SessionItemView(Context context) {
        this(context,null);
    }

    public SessionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews(){
        mAvatarView = (ImageView) findViewById(R.id.avatar_iv);
        mNicknameTv = (TextView) findViewById(R.id.nickname_tv);
        mContentTv = (TextView) findViewById(R.id.content_tv);
        mImageIv = (ImageView) findViewById(R.id.image_iv);
        mFaqTv = (TextView) findViewById(R.id.faq_tv);
        mBubbleContainer = findViewById(R.id.content_container);
        mTimeTv = (TextView) findViewById(R.id.createtime_tv);
        mIdentityTv = (TextView) findViewById(R.id.status_tv);
    }

    @Override
    public void refreshItem(final ISessionInfo sessionInfo) {
        if(sessionInfo != null) {
            refreshAvatar(sessionInfo);
            refreshNickname(sessionInfo);
            refreshContent(sessionInfo);
            refreshImage(sessionInfo);
            refreshFaq(sessionInfo);
            refreshTime(sessionInfo);
            refreshIdentity(sessionInfo);
            refreshBubbleBackground(sessionInfo);
            // Listeners are set again on each refresh, so a reused view captures the current
            // session rather than an earlier one.
            onBubbleClick(sessionInfo);
        }
    }

    private void onBubbleClick(final ISessionInfo sessionInfo) {
        mBubbleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                SessionItemView.this.doBubbleClick(context, sessionInfo);
            }
        });
    }

    private void doBubbleClick(Context context, final ISessionInfo sessionInfo) {

        // Blank or whitespace-only text leaves nothing to copy, so no menu opens.
        if (sessionInfo == null || TextUtils.isEmpty(sessionInfo.getContent().trim())){
            return;
        }

        // The context comes from the clicked view and is cast to Activity, so this view has to
        // live inside an Activity window.
        PickerDialog<String> dialog = new PickerDialog<>((Activity) context);

        List<CommonHandleInfo> menus = new ArrayList<>();

        final String copyText = context.getString(R.string.sdk_copy_text_button);
        // The entry's label is the localized copy text, which the click handler later matches
        // against.
        CommonHandleInfo copyMenu = new CommonHandleInfo(copyText, R.color.ixriza_black);
        menus.add(copyMenu);
        CommonHandleAdapter adapter = new CommonHandleAdapter(context, menus);
        dialog.setAdapter(adapter);

        dialog.setOnItemClickListener(new PickerDialog.onItemClickListener<CommonHandleInfo>() {
            @Override
            public void onItemClick(PickerDialog dialog, View
                    v, int position, CommonHandleInfo o) {
                // The tapped entry is recognised by its label rather than its position; with a
                // single entry this always picks the copy item.
                if (o.getText().equals(copyText)) {
                    TelephoneUtil.copiedToClipBoard(v.getContext(), sessionInfo.getContent());
                    return;
                }
            }
        });
        dialog.show();
    }

    private void refreshAvatar(ISessionInfo sessionInfo) {
        // A missing avatar URL falls back to the bundled default image instead of leaving the
        // previous one.
        if(StringUtil.isEmpty(sessionInfo.getAvatar())){
            mAvatarView.setImageResource(R.drawable.ixriza_avatar_default);
        }else {
            SocialImageHelper.displayAvartarImage(sessionInfo.getAvatar(), mAvatarView);
        }
    }

    private void refreshNickname(ISessionInfo sessionInfo) {
        // A null or empty nickname shows an empty label, so a reused view drops the previous name.
        if (TextUtils.isEmpty(sessionInfo.getNickName())){
            mNicknameTv.setText("");
        }else{
            mNicknameTv.setText(sessionInfo.getNickName());
        }
    }

    private void refreshContent(ISessionInfo sessionInfo) {
        // Trimming first means text made only of spaces or newlines counts as empty and hides the
        // label.
        String content = sessionInfo.getContent().trim();
        if(TextUtils.isEmpty(content)){
            mContentTv.setVisibility(View.GONE);
            mContentTv.setText("");
        }else{
            mContentTv.setVisibility(View.VISIBLE);
            // The trimmed text and the target view are handed to UrlContentUtil, which sets what
            // the label shows.
            UrlContentUtil.parseContent(getContext(),mContentTv, content, "Survey");
        }
    }

    private void refreshImage(final ISessionInfo sessionInfo) {
        final String thumbUrl = sessionInfo.getThumbImage();
        final String originalUrl = sessionInfo.getOriginalImage();

        // Without a thumbnail the image view is hidden; otherwise the thumbnail is shown, and a
        // tap opens the original URL with the thumbnail passed along.
        if (TextUtils.isEmpty(thumbUrl)){
            mImageIv.setVisibility(View.GONE);
        }else{
            mImageIv.setVisibility(View.VISIBLE);
            SocialImageHelper.displayPostImage(thumbUrl,mImageIv,true);
            mImageIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OriginalParamter paramter = OriginalParamter.createByUrl(v , originalUrl, thumbUrl);
                    ViewOriginalPictureManager.getInstance().view(getContext(),mImageIv,paramter);
                }
            });
        }
    }

    private void refreshTime(ISessionInfo sessionInfo) {
        String time = sessionInfo.getTime(getContext());
        if(!TextUtils.isEmpty(time)){
            mTimeTv.setText(time);
        }else{
            mTimeTv.setText("");
        }
    }

    private void refreshFaq(final ISessionInfo sessionInfo) {
        final int faqId = sessionInfo.getFaqId();
        String title = sessionInfo.getFaqTitle();

        // The title shows only when the id is positive and the title non-empty; id 0 with a title,
        // or id 12 with an empty title, both hide it.
        if (faqId <= 0 || TextUtils.isEmpty(title)){
            mFaqTv.setVisibility(View.GONE);
        }else{
            mFaqTv.setVisibility(View.VISIBLE);
            mFaqTv.setText(title);
            mFaqTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is turned into a string, so 12 becomes "12", and sent along with the
                    // FAQ type.
                    SdkActivityManager.openFaqQuestionById(getContext() , faqId + "" , sessionInfo.getFaqType(), false, "sdk");
                }
            });
        }
    }

    private void refreshBubbleBackground(ISessionInfo sessionInfo) {
        if (sessionInfo != null){
            // Four backgrounds come from two choices, who sent the message and isGravityLeft; your
            // own message on the left side, for example, gets the self-left drawable. Padding is
            // kept so the bubble's inner spacing survives the swap.
            if (sessionInfo.isMine()){
                ViewHelper.setBackgroundAndKeepPadding(mBubbleContainer, isGravityLeft() ? R.drawable.ixriza_session_self_left : R.drawable.ixriza_session_self_right);
            }else {
                ViewHelper.setBackgroundAndKeepPadding(mBubbleContainer,isGravityLeft() ? R.drawable.ixriza_session_other_left : R.drawable.ixriza_session_other_right);
            }
        }
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    private void refreshIdentity(ISessionInfo sessionInfo) {
        if(sessionInfo == null){
            mIdentityTv.setVisibility(GONE);
        }else {
            // How the badge looks for the given identity is left to IdentityHelper.
            IdentityHelper.setStyle(getContext(), mIdentityTv, sessionInfo.getUserIdentity());
        }
    }

}
