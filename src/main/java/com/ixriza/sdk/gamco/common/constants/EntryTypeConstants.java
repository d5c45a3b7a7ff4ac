/*
 * String names for the purchase and star-rating entry types.
 */
package com.ixriza.sdk.gamco.common.constants;

public class EntryTypeConstants {
    public static final String ENTRY_TYPE_PURCHASE = "Purchase";
    public static final String ENTRY_TYPE_RATESTAR = "RateStar";
}
