/*
 * Plain data holder that Gson fills from the adjust_config.json asset in AdjustUtil.init: five
 * integers passed to Adjust's app-secret setting, then one event token per reported action.
 */
package com.ixriza.sdk.data.util;

public class AdjustSdkConfig {
    public int appSecretId;
    public int appSecretInfo1;
    public int appSecretInfo2;
    public int appSecretInfo3;
    public int appSecretInfo4;

    /**
     * Fields are matched to JSON keys by name; a key absent from the file leaves its token null,
     * and AdjustUtil then skips that event.
     */
    public String tokenRegister;
    public String tokenOnline;
    public String tokenFinishGuide;
    public String tokenCastleLevel;
    public String tokenCastleLevel3;
    public String tokenCastleLevel5;
    public String tokenCastleLevel6;
    public String tokenCastleLevel10;
    public String tokenCastleLevel11;
    public String tokenCastleLevel13;
    public String tokenCastleLevel15;
    public String tokenCastleLevel16;
    public String tokenCastleLevel19;
    public String tokenCastleLevel20;
    public String tokenCastleLevel25;
    public String tokenCastleLevel30;
    public String tokenStartCheckOut;
    public String tokenCancelPay;
    public String tokenPay;
    public String tokenJoinGroup;
    public String tokenAlliance;
    public String tokenPvp;
    public String tokenEnterGameStore;
    public String tokenEnterGiftBagStore;
    public String tokenGetGift;
    public String tokenConsumerGold;
    public String tokenShare;

}
