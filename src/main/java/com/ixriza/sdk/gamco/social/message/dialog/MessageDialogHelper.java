/*
 * Static entry points that build, fill and show either the gift dialog or the event dialog over an
 * activity. Each one returns silently when the activity or the message is null. The gift variant
 * also passes on a source string, which the gift dialog attaches to its click logging.
 */
package com.ixriza.sdk.gamco.social.message.dialog;

import android.app.Activity;

import com.ixriza.sdk.gamco.social.message.bean.MessageInfo;

public class MessageDialogHelper {
    public static void showGiftDialog(Activity activity, MessageInfo message, String source) {
        if(activity == null || message == null) {
            return;
        }

        MessageGiftDialog giftDialog = new MessageGiftDialog(activity);
        giftDialog.setMessage(message);
        // The source may be null; it is only forwarded to the event logs.
        giftDialog.setSource(source);
        giftDialog.show();
    }

    public static void showEventDialog(Activity activity, MessageInfo message) {
        if(activity == null || message == null) {
            return;
        }

        MessageEventDialog eventDialog = new MessageEventDialog(activity);
        eventDialog.setMessage(message);
        eventDialog.show();
    }
}
