/*
 * Maps a type string to a new JS interface object: the event-notice type yields an
 * EventNoticeJsInterface and the lottery type a LotteryJsInterface, with a fresh instance on each
 * call.
 */
package com.ixriza.sdk.support.game.js;

import com.ixriza.sdk.web.IJsInterface;
import com.ixriza.sdk.utils.StringUtil;

public class GameJsInterfaceFactory {

    public static String TYPE_EVENT_NOTICE =  "type_event_notice";
    public static String TYPE_LOTTERY =  "type_lottery";

    public static IJsInterface createJsInterface(String type){

        GameJsInterface gji = null;
        if (!StringUtil.isEmpty(type)) {
            if (StringUtil.equals(type, TYPE_EVENT_NOTICE)) {
                gji = new EventNoticeJsInterface();
            } else if (StringUtil.equals(type, TYPE_LOTTERY)) {
                gji = new LotteryJsInterface();
            }
        }
        // An empty, null or unrecognized type leaves gji unset, so null is returned and callers
        // must check it.
        return gji;
    }
}
