/*
 * Renders one row of the message list from a MessageInfo. Child views are looked up once in
 * onFinishInflate, so the row must come from the item layout (see inflate) before refresh is
 * called. refresh stores the message and then updates avatar, content, time and gift claim, in
 * that order. setGift runs last because it hides the small side icon that setContent may have just
 * shown. The claim view is inflated from a ViewStub the first time a gift message is shown, and is
 * then reused, shown or hidden, on later refreshes.
 */
package com.ixriza.sdk.gamco.social.message.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.common.help.SocialImageHelper;
import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;
import com.ixriza.sdk.utils.StringUtil;

import java.util.List;

/**
 * 消息列表item
 *
 */
public class MessageItemView extends LinearLayout{

    private MessageInfo mMessage;

    //主图标
    private ImageView mIvMain;
    //小副图标
    private ImageView mIvOther;
    //内容
    private TextView mTvMain;
    //时间
    private TextView mTvTime;

    private ViewStub mViewStubClaim;

    /**
     * Null until the claim stub has been inflated once; after that it holds the claim view for
     * every later refresh.
     */
    private View mViewClaim;

    public MessageItemView(Context context) {
        super(context);
    }

    public MessageItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children exist only once inflation is done, so the lookups in initView wait for this
     * callback.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){
        mIvMain = (ImageView) findViewById(R.id.main_iv);
        mIvOther = (ImageView) findViewById(R.id.other_iv);
        mTvMain = (TextView) findViewById(R.id.main_tv);
        mTvTime = (TextView) findViewById(R.id.time_tv);
        mViewStubClaim = (ViewStub) findViewById(R.id.view_stub_claim);
    }

    public void refresh(MessageInfo message){
        // mIvMain stays null when onFinishInflate never ran, for example when the view was built
        // in code. In that case refresh returns without touching the children.
        if(message == null || mIvMain == null){
            return;
        }
        mMessage = message;
        setAvartar();
        setContent();
        setTime();
        setGift();
    }

    private void setAvartar() {
        String avartar = mMessage.getAvatar();
        if(StringUtil.isEmpty(avartar)){
            mIvMain.setVisibility(GONE);
        } else {
            mIvMain.setVisibility(VISIBLE);
            // Announcement messages load their picture with displayImage; all other types use
            // displayAvatar.
            if(StringUtil.equals(mMessage.getType(), MessageInfo.MSG_TYPE_ANNOUNCEMENT)) {
                SocialImageHelper.displayImage(avartar, mIvMain);
            } else {
                SocialImageHelper.displayAvatar(avartar, mIvMain);
            }
        }
    }

    private void setContent(){
        MessageInfo.MessageContent messageContent = mMessage.getContent();
        // With no content, the text is cleared and the side icon hidden, so a row refreshed with a
        // new message does not keep the previous message's text or icon.
        if(messageContent == null){
            mIvOther.setVisibility(GONE);
            mTvMain.setText("");
            return;
        }
        //内容
        mTvMain.setText(messageContent.getMessage());

        //小副图标
        String image = messageContent.getObjectImage();
        if(StringUtil.isEmpty(image)){
            mIvOther.setVisibility(GONE);
        } else {
            mIvOther.setVisibility(VISIBLE);
            SocialImageHelper.displayImage(image, mIvOther);
        }
    }

    private void setTime(){
        //时间
        if(!StringUtil.equals(mMessage.getType(), MessageInfo.MSG_TYPE_MESSAGE)){
            // Only plain messages (MSG_TYPE_MESSAGE) show a send time, formatted by DateUtil;
            // every other type hides the time view.
            mTvTime.setVisibility(GONE);
        } else {
            mTvTime.setVisibility(VISIBLE);
            mTvTime.setText(DateUtil.getOMTFormatTime(getContext(), mMessage.getSendTime()));
        }
    }

    private void setGift(){
        // Only the first action is checked. The row counts as a gift when that action's name
        // equals "gift"; later actions are ignored.
        boolean isGift = false;
        List<MessageInfo.MessageActionInfo> actionInfoList = mMessage.getActions();
        if(actionInfoList != null && !actionInfoList.isEmpty()){
            MessageInfo.MessageActionInfo actionInfo = actionInfoList.get(0);
            if(actionInfo != null && StringUtil.equals(actionInfo.getAction(), "gift")){
                isGift = true;
            }
        }
        if(!isGift){
            // A row that has never shown a gift has no claim view yet, so there is nothing to
            // hide.
            if(mViewClaim != null){
                mViewClaim.setVisibility(GONE);
            }
            return;
        }
        // A ViewStub can be inflated only once, because it replaces itself in the hierarchy. The
        // claim view found here is kept so that later gift refreshes reuse it.
        if(mViewClaim == null){
            View view = mViewStubClaim.inflate();
            mViewClaim = view.findViewById(R.id.claim_view);
        }
        // The claim view takes the place of the side icon, overriding the visibility that
        // setContent chose.
        mIvOther.setVisibility(GONE);
        mViewClaim.setVisibility(VISIBLE);
    }

    public static View inflate(Context context){
        // Inflated with a null parent, so the layout_* attributes on the XML root are not applied;
        // the list decides the row's layout params.
        return LayoutInflater.from(context).inflate(R.layout.ixriza_social_message_item, null);
    }
}
