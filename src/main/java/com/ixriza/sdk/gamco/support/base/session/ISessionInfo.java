/*
 * What each chat message supplies for display: sender side, times, text, images, sender details
 * and an optional linked FAQ entry. SessionItemView renders it and SessionTimeComparator orders
 * messages by getCreatedTime.
 */
package com.ixriza.sdk.gamco.support.base.session;

import android.content.Context;

public interface ISessionInfo {

    public boolean isMine();

    public long getCreatedTime();

    public String getTime(Context context);

    public String getContent();

    public String getThumbImage();

    public String getOriginalImage();

    public String getAvatar();

    public String getNickName();

    public String getUserIdentity();

    public int getFaqId();

    public int getFaqType();

    public String getFaqTitle();
}
