/*
 * Opens an in-game link on the matching screen. The link is tested first against the
 * comma-separated post patterns from the settings, then against the board patterns. The id
 * captured by a match opens the post or board screen. A link matching neither opens in a web view,
 * and any exception ends the call without opening anything.
 */
package com.ixriza.sdk.gamco.social;

import android.app.Activity;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.config.ConfigManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDKLinkUtil {
    public static void openSDKLink(String link){
        Activity activity = Global.getGameActivity();
        try {
            String[] postRegsArr = ConfigManager.getSettings().getPostUrlReg().split(",");
            String[] boardRegsArr = ConfigManager.getSettings().getBoardUrlReg().split(",");

            // An id of 0 means no match, so a link whose captured id is really 0 counts as
            // unmatched.
            long id = match(postRegsArr,link);
            if(id != 0){
                SdkActivityManager.openPostDetailsActivity(activity, id, false, "direct");
                return;
            }

            id = match(boardRegsArr,link);
            if (id != 0){
                SdkActivityManager.openBoardPostActivity(activity, null, id, "direct");
                return;
            }
        }catch (Exception e){
            // Returning here skips the web-view fallback.
            e.printStackTrace();
            return;
        }

        SdkActivityManager.openWebViewActivity(activity, link);
    }

    /**
     * Returns group 1 of the first pattern, in array order, that finds a match and parses as a
     * long. For example, "post/(\d+)" on ".../post/42" gives 42. Patterns are compiled on every
     * call, and a bad one throws to the caller's catch.
     */
    private static long match(String[] regsArr, String link){
        for(int i = 0;i<regsArr.length;++i){
            Pattern pattern = Pattern.compile(regsArr[i]);
            Matcher matcher = pattern.matcher(link);
            if(matcher.find() && matcher.groupCount() >= 1){
                try {
                    return Long.parseLong(matcher.group(1));
                } catch (NumberFormatException e) {
                    // group 1 is not a numeric id; try the next pattern
                }
            }
        }


        return 0;
    }
}
