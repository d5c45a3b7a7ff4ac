/*
 * Module names that are compared against SocialInterface.getModuleName; EventReceiver checks for
 * MODULE_SOCIAL_WEB.
 */
package com.ixriza.sdk;

public class SocialConstants {

    public static final String MODULE_SOCIAL_ND = "social-nd";
    public static final String MODULE_SOCIAL_WEB = "social-web";
}
