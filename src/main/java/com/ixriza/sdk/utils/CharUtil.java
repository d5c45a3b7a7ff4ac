/*
 * Classifies single UTF-16 char values: surrogate halves, ASCII space and punctuation, and an
 * emoji test that accepts high surrogates.
 */
package com.ixriza.sdk.utils;

public class CharUtil {

    public static boolean isEmoji(char ch) {
        if (ch >= '\uD800' && ch <= '\uDB7F') {
            return true;
        }
        if ((ch >= 0x1f600 && ch <= 0x1f640)) {
            return true;
        }
        return false;
    }

    public static boolean isSurrogate(char ch) {
        if(   ch >= '\uD800' && ch <= '\uDB7F'
                || ch >= '\uDB80' && ch <= '\uDBFF'
                || ch >= '\uDC00' && ch <= '\uDFFF'
                ) {
            return true;
        }
        return false;
    }

    public static boolean isSymbol(char ch) {
        // Covers space through '/', ':' through '@', '[' through '`' and '{' through '~'; letters
        // and digits are excluded.
        if (ch >= 32 && ch <= 47
                || ch >= 58 && ch <= 64
                || ch >= 91 && ch <= 96
                || ch >= 123 && ch <= 126
                ) {
            return true;
        }
        return false;
    }

}
