package com.ixriza.sdk.user.share;

/**
 * SDK 分享功能
 * <ul>
 *     <li>{@code WHATSAPP}: whatsapp</li>
 *     <li>{@code FACEBOOK}: facebook</li>
 *     <li>{@code TWITTER}: twitter</li>
 *     <li>{@code INSTAGRAM}: instagram</li>
 *     <li>{@code WECHATFRIENS}: 微信好友</li>
 *     <li>{@code WECHATCIRCLES}: 微信朋友圈</li>
 * </ul>
 */
public enum SharePlatform {
    /**
     * WhatsApp 服务
     */
    WHATSAPP,

    /**
     * Facebook 服务
     */
    FACEBOOK,

    /**
     * Twitter 服务
     */
    TWITTER,

    /**
     * instagram 服务
     */
    INSTAGRAM,

    /**
     * 微信好友
     */
    WECHATFRIENS,

    /**
     * 微信朋友圈
     */
    WECHATCIRCLES
}
