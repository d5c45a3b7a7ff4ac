/*
 * Sends text to WhatsApp in an ACTION_SEND intent: the content title cut to a byte limit, then a
 * newline and the content link. It first checks that the app is installed and shows the
 * not-installed toast if it is not. onShareFinished runs as soon as the intent starts, so no
 * success or cancel result comes back from WhatsApp.
 */
package com.ixriza.sdk.user.share.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.ixriza.sdk.user.R;
import com.ixriza.sdk.utils.PackageUtil;

import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

public class WhatsAppApi extends BaseShareApi {

    private static String WHATSAPP_PACKAGE_NAME = "com.whatsapp";


    // 分享内容最大不能超过500字节  Share content maximum cannot be more than 500 bytes
    private static int DEFAULT_SHARE_CONTENT_BYTE_LENGTH = 500;


    private WhatsAppApi() {

    }

    private static class SingletonHolder {
        private static WhatsAppApi intance = new WhatsAppApi();
    }

    public static WhatsAppApi getInstance() {
        return SingletonHolder.intance;
    }

    @Override
    protected void doShare(Activity activity) throws MalformedURLException {

        if (!PackageUtil.isPackageInstalled(activity, WHATSAPP_PACKAGE_NAME)) {
            showUnInstallMessage(activity, R.string.sdk_whatsapp_info);
        } else {
            try {

                // The limit covers only the title; the newline and link are added after the cut,
                // so the final text can exceed 500 bytes.
                String contentToShare = mShareContent.getTitle();

                // 判断内容是否超过限定的字节数，超过进行截取
                byte[] contentBytes = contentToShare.getBytes();
                // The limit counts bytes in the platform default charset, not characters. A longer
                // title keeps its first 500 bytes, decoded again without any character cut in the
                // middle, followed by "...".
                if (contentBytes.length > DEFAULT_SHARE_CONTENT_BYTE_LENGTH) {

                    contentBytes = Arrays.copyOf(contentBytes, DEFAULT_SHARE_CONTENT_BYTE_LENGTH);
                    StringBuilder builder = new StringBuilder();
                    builder.append(Charset.defaultCharset().newDecoder()
                            .onMalformedInput(CodingErrorAction.IGNORE)
                            .decode(ByteBuffer.wrap(contentBytes)));
                    // The dots are appended after decoding, so they do not count toward the 500
                    // bytes.
                    builder.append("...");

                    contentToShare = builder.toString();
                }

                StringBuilder shareContent = new StringBuilder();
                shareContent.append(contentToShare);
                shareContent.append("\n");
                shareContent.append(mShareContent.getLink());

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent.toString());
                sendIntent.setType("text/plain");
                // Restricting the intent to this package means only WhatsApp can receive it. If
                // the app was removed after the check, the ActivityNotFoundException leads to the
                // toast below.
                sendIntent.setPackage(WHATSAPP_PACKAGE_NAME);

                activity.startActivity(sendIntent);

                onShareFinished();
            } catch (ActivityNotFoundException e) {
                showUnInstallMessage(activity, R.string.sdk_whatsapp_info);
            } catch (Exception e) {
                // Other errors are only printed, and the caller's callback is not told.
                e.printStackTrace();
            }
        }
    }
}
