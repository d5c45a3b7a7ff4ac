/*
 * Reads the SDK version and publish date from the bundled config XML into SDKVersion, then sets
 * the default font for Calligraphy. When SDKVersion already holds a version, initConfig returns at
 * once and the font setup is skipped too.
 */
package com.ixriza.sdk.base.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.env.SDKVersion;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ConfigUtil {

    public static void initConfig(Context context) {
        if (SDKVersion.hasSetVersion())
            return;
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.config);
            // Moves past START_DOCUMENT so the loop starts at the first real event.
            parser.next();
            int eventCode = parser.getEventType();
            // Each flag marks that its start tag was just seen, so the next TEXT event is stored
            // as that value and the flag is cleared; text anywhere else is ignored.
            boolean sdkVersionBegin = false;
            boolean publishDateBegin = false;
            while (eventCode != XmlResourceParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlResourceParser.START_TAG:
                        switch (parser.getName()) {
                            case "sdk_version":
                                sdkVersionBegin = true;
                                break;
                            case "publish_date":
                                publishDateBegin = true;
                                break;
                        }
                        break;
                    case XmlResourceParser.TEXT:
                        if (sdkVersionBegin) {
                            SDKVersion.setSdkVersion(parser.getText());
                            sdkVersionBegin = false;
                        }
                        if (publishDateBegin) {
                            SDKVersion.setPublishDate(parser.getText());
                            publishDateBegin = false;
                        }
                        break;
                }
                parser.next();
                eventCode = parser.getEventType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parser != null)
                parser.close();
        }
        initFont();
    }


    /**
     * The font path is relative to the app's assets; views can pick their own font through the
     * fontPath attribute.
     */
    private static void initFont() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/BOOKOS.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

}
