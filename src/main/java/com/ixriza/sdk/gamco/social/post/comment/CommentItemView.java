/*
 * Displays a single comment row. Child widgets are looked up once inflation finishes, and refresh
 * then fills the avatar, name, reply-prefixed content, relative time and an optional identity
 * badge from a CommentInfo. Instances come from the static inflate helper, which loads the comment
 * item layout without a parent.
 */
package com.ixriza.sdk.gamco.social.post.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.common.help.SocialImageHelper;
import com.ixriza.sdk.gamco.social.post.PostHelper;
import com.ixriza.sdk.utils.StringUtil;

public class CommentItemView extends RelativeLayout {

    private ImageView mIvAvartar;

    private TextView mTvName;

    private TextView mTvTime;

    private TextView mTvContent;

    private TextView mTvIdentity;

    private ViewStub mViewStubIdentity;

    private CommentInfo mComment;

    public CommentItemView(Context context) {
        super(context);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after the XML layout is inflated, so they are looked up here; a view
        // built in code without the layout keeps null fields, and refresh then does nothing.
        initView();
    }

    private void initView() {
        mIvAvartar = (ImageView) findViewById(R.id.avatar_iv);
        mTvContent = (TextView) findViewById(R.id.content_tv);
        mTvName = (TextView) findViewById(R.id.name_tv);
        mTvTime = (TextView) findViewById(R.id.time_tv);
        mViewStubIdentity = (ViewStub) findViewById(R.id.identity_view_stub);
    }

    public void refresh(CommentInfo comment) {
        // The avatar field doubles as a readiness check: until initView has run it is null and the
        // call is ignored, as is a null comment.
        if (comment != null && mIvAvartar != null) {
            mComment = comment;
            String avartar = mComment.getAvatar();
            // The default picture is set first so a recycled row does not keep the previous
            // comment's avatar when the new URL is empty.
            mIvAvartar.setImageResource(R.drawable.ixriza_avatar_default);
            if (!StringUtil.isEmpty(avartar)) {
                SocialImageHelper.displayAvatar(avartar, mIvAvartar);
            }
            String nickName = mComment.getNickname();
            if (!StringUtil.isEmpty(nickName)) {
                mTvName.setText(nickName);
            } else {
                mTvName.setText("");
            }

            StringBuilder contentBuilder = new StringBuilder();
            String atNickName = mComment.getAtNickname();
            if (!StringUtil.isEmpty(atNickName)) {
                // Replies are prefixed with the target's name, e.g. atNickname "abc" and content
                // "hi" give "@abc hi".
                contentBuilder.append("@").append(atNickName).append(" ");
            }
            contentBuilder.append(mComment.getContent());
            mTvContent.setText(contentBuilder.toString());
            mTvTime.setText(DateUtil.getOMTFormatTime(getContext(), mComment.getCreateTime()));

            // The returned TextView is stored back, so the next refresh passes it to the helper
            // again instead of starting from the bare stub.
            mTvIdentity = PostHelper.setIdentityViewStub(getContext(), mViewStubIdentity, mTvIdentity, mComment.getIdentity());
        }
    }

    public static View inflate(Context context) {
        // Inflated without a parent, so layout parameters declared on the XML root are not applied
        // at this point.
        return LayoutInflater.from(context).inflate(R.layout.ixriza_social_comment_item, null);
    }
}
