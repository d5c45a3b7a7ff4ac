package com.ixriza.sdk.gamco.social.base;

/**
 * 列表标识，主页列表中展示的item用接口对象标识
 */

public interface CommunityMainListItem {
}
