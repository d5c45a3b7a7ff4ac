/*
 * Builds a new array on each call, always holding the same four singleton share channels in this
 * fixed order.
 */
package com.ixriza.sdk.user.share;

import com.ixriza.sdk.user.base.share.ShareInterface;

public class ShareProvider {

    public static ShareInterface[] getShareInterfaces() {
        return new ShareInterface[]{
                FacebookInterface.getInstance(),
                WhatsAppInterface.getInstance(),
                TwitterInterface.getInstance(),
                InstagramInterface.getInstance(),
        };
    }

}
