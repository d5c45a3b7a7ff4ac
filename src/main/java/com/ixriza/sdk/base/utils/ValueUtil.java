/*
 * Turns any object into text, with null becoming "" rather than "null".
 */
package com.ixriza.sdk.base.utils;

public class ValueUtil {
    public static String valueOf(Object value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }
}
