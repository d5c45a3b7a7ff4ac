package com.ixriza.sdk.gamco.support.pendingquestions.session;

import android.content.Context;

import com.ixriza.sdk.base.provider.UserProvider;
import com.ixriza.sdk.base.utils.DateUtil;
import com.ixriza.sdk.component.annotation.IgnoreMembers;
import com.ixriza.sdk.gamco.support.base.session.ISessionInfo;
import com.ixriza.sdk.utils.StringUtil;

/**
 * One message of a pending-question session; also the answer of a reply. Filled by Gson from the
 * answer or the cached page, so field names follow the JSON keys.
 */
@IgnoreMembers
public class PendingReplyInfo implements ISessionInfo {
    private String content;
    private String srcPic;
    private String thumbPic;
    private int faqId;
    private int faqType;
    private String faqTitle;
    private long createdTime;
    private String userId;
    private String userIdentity;
    private String userAvatar;
    private String gameRole;

    /**
     * False when either user id is missing.
     */
    @Override
    public boolean isMine() {
        return !StringUtil.isEmpty(userId) && StringUtil.equals(userId, UserProvider.getUserId());
    }

    @Override
    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public String getTime(Context context) {
        return DateUtil.getOMTFormatTime(context, createdTime);
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getThumbImage() {
        return thumbPic;
    }

    @Override
    public String getOriginalImage() {
        return srcPic;
    }

    @Override
    public String getAvatar() {
        return userAvatar;
    }

    /**
     * The display name is the game role, as in CSSessionInfo.
     */
    @Override
    public String getNickName() {
        return gameRole;
    }

    @Override
    public String getUserIdentity() {
        return userIdentity;
    }

    @Override
    public int getFaqId() {
        return faqId;
    }

    @Override
    public int getFaqType() {
        return faqType;
    }

    @Override
    public String getFaqTitle() {
        return faqTitle;
    }
}
