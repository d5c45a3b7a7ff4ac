/*
 * Picks the JavaScript interface for a web view by type name. The two legacy type strings select
 * the event notice or lottery interface, and any other name falls back to SocialJsInterface.
 */
package com.ixriza.sdk;

import com.ixriza.sdk.support.game.js.EventNoticeJsInterface;
import com.ixriza.sdk.support.game.js.LotteryJsInterface;
import com.ixriza.sdk.utils.StringUtil;
import com.ixriza.sdk.web.IJsInterface;
import com.ixriza.sdk.web.SocialJsInterface;

public class JsInterfaceFactory {
    /**
     * These constants are public and not final, so reassigning one changes which name the factory
     * matches.
     */
    public static String TYPE_OLD_EVENT_NOTICE = "type_event_notice";
    public static String TYPE_OLD_LOTTERY = "type_lottery";

    public static IJsInterface createJsInterface(String typeName){
        if(StringUtil.equals(typeName, TYPE_OLD_EVENT_NOTICE)){
            return new EventNoticeJsInterface();
        } else if (StringUtil.equals(typeName, TYPE_OLD_LOTTERY)) {
            return new LotteryJsInterface();
        } else {
            return new SocialJsInterface();
        }
    }
}
