/*
 * Sends fixed AdWords conversion reports for first open, for selected castle levels and for
 * purchases. Each one goes through reportWithConversionId with the same conversion ID and a label
 * for that event.
 */
package com.ixriza.sdk.data.analysis.ad;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.ixriza.sdk.base.Global;

public class AdwordsNewApi {
    public static void firstOpen(){
        AdWordsConversionReporter.reportWithConversionId(Global.getAppContext(), "YOUR_CONVERSION_ID", "YOUR_FIRST_OPEN_LABEL", "0.00", false);
    }
    /**
     * Only the levels "10", "15" and "20" send a report. Any other string, for example "12",
     * matches no case and sends nothing, and a null level throws NullPointerException from the
     * string switch.
     */
    public static void castleLevel(String level){
        switch (level){
            case "10":
                AdWordsConversionReporter.reportWithConversionId(Global.getAppContext(), "YOUR_CONVERSION_ID", "YOUR_LEVEL_10_LABEL", "0.00", false);
                break;
            case "15":
                AdWordsConversionReporter.reportWithConversionId(Global.getAppContext(), "YOUR_CONVERSION_ID", "YOUR_LEVEL_15_LABEL", "0.00", false);
                break;
            case "20":
                AdWordsConversionReporter.reportWithConversionId(Global.getAppContext(), "YOUR_CONVERSION_ID", "YOUR_LEVEL_20_LABEL", "0.00", false);
                break;
        }
    }
    public static void onLine(){

    }

    public static void purchase(String payValue){
        AdWordsConversionReporter.reportWithConversionId(Global.getAppContext(), "YOUR_CONVERSION_ID", "YOUR_PURCHASE_LABEL", "0.00", true);
    }

    public static void tutorials(){

    }
}
