/*
 * Routes an SDK link either to a native social screen or to a web view. handleSDKLink tries the
 * comma-separated post URL patterns from the settings first, then the board patterns. The first
 * match with a numeric first group opens that post or board. If neither list yields an id, or any
 * step throws, the URL opens in SocialWebViewActivity instead.
 */
package com.ixriza.sdk;

import android.app.Activity;

import com.ixriza.sdk.base.Global;
import com.ixriza.sdk.config.ConfigManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDKLinkUtil {

    public static void handleSDKLink(String url){
        Activity currentActivity = Global.getGameActivity();
        try{
            String postUrlRegs = ConfigManager.getSettings().getPostUrlReg();
            String boardUrlRegs = ConfigManager.getSettings().getBoardUrlReg();
            String[] postUrlsRegArr = postUrlRegs.split(",");
            String[] boardUrlsRegArr = boardUrlRegs.split(",");
            long matchId = match(postUrlsRegArr, url);
            if (matchId != 0L) {
                SocialManager.getInstance().showPostDetails(currentActivity, matchId, false, "direct");
                return;
            }

            matchId = match(boardUrlsRegArr, url);
            if (matchId != 0L) {
                SocialManager.getInstance().showBoardPost(currentActivity, null, matchId, "direct");
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        ActivityManager.openSocialWebViewActivity(currentActivity, url);
    }

    /**
     * Returns group 1 of the first pattern, in list order, that finds a match with a numeric first
     * group. For example, post/(\d+) on ".../post/123" gives 123. A result of 0 means no match, so
     * a URL carrying id 0 is treated as unmatched. A pattern that fails to compile throws out to
     * handleSDKLink, which skips the remaining patterns and falls back to the web view.
     */
    private static long match(String[] regs, String url) {
        for (int i = 0; i < regs.length; i++) {
            Pattern postPattern = Pattern.compile(regs[i]);
            Matcher matcher = postPattern.matcher(url);
            if (matcher.find() && matcher.groupCount() >= 1) {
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
