/*
 * Sends the share title and URL as plain text to the WhatsApp app through an explicit ACTION_SEND
 * intent, and the channel is offered only when that package is installed. onShare builds the
 * message, launches the app and reports finish or failure. It calls release() after every attempt,
 * caught errors included.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.share.base.BaseShareInterface;
import com.ixriza.sdk.user.base.share.bean.ShareViewModel;
import com.ixriza.sdk.utils.PackageUtil;

import java.util.Arrays;

public class WhatsAppInterface extends BaseShareInterface {

    private static class SingletonHolder {
        private static WhatsAppInterface instance = new WhatsAppInterface();
    }

    public static WhatsAppInterface getInstance() {
        return WhatsAppInterface.SingletonHolder.instance;
    }

    private static String WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    private static int DEFAULT_SHARE_CONTENT_BYTE_LENGTH = 500;

    private WhatsAppInterface() {

    }

    @Override
    protected void init() {
        super.init();

        mViewModel = new ShareViewModel();
        mViewModel.setIconResId(R.drawable.ixriza_share_whatsapp);
        mViewModel.setNameResId(R.string.sdk_whatsapp_info);
    }

    @Override
    public boolean checkIsAvailable(Activity activity) {
        return PackageUtil.isPackageInstalled(activity, WHATSAPP_PACKAGE_NAME);
    }

    @Override
    public void onShare(Activity activity) {
        try {
            String shareMsg = mShareInfo.getTitle();
            // The limit counts encoded bytes, not characters. A title above 500 bytes keeps at most
            // its first 500 bytes, ending on a whole character, plus "...".
            byte[] shareBytes = shareMsg.getBytes();
            if (shareBytes.length > DEFAULT_SHARE_CONTENT_BYTE_LENGTH) {
                int cutLength = DEFAULT_SHARE_CONTENT_BYTE_LENGTH;
                // Steps back over UTF-8 continuation bytes (10xxxxxx, Android's default charset)
                // so the cut falls on a character start. Example: if a three-byte character fills
                // bytes 498–500, bytes 500 and 499 are skipped and 498 bytes are kept. Index 500
                // exists because the array is longer than 500.
                while (cutLength > 0 && (shareBytes[cutLength] & 0xC0) == 0x80) {
                    cutLength--;
                }
                byte[] cutShareBytes = Arrays.copyOf(shareBytes, cutLength);
                shareMsg = new String(cutShareBytes) + "...";
            }

            // The URL always follows on its own line and is never shortened.
            shareMsg += "\n" + mShareInfo.getUrl();

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            shareIntent.setType("text/plain");
            shareIntent.setPackage(WHATSAPP_PACKAGE_NAME);
            activity.startActivity(shareIntent);
            // Finish means only that WhatsApp was launched.
            triggerOnShareFinish();
        } catch (ActivityNotFoundException e) {
            // A missing app goes to onUnInstalled and is also reported as a failure.
            onUnInstalled(activity);
            triggerOnShareFailure();
        } catch (Exception e) {
            e.printStackTrace();
            triggerOnShareFailure();
        }
        release();
    }

    @Override
    public String getPlatform() {
        return "whatsapp";
    }

}
