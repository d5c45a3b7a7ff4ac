/*
 * Lists the languages the SDK can switch to, each carrying a tag returned by getLang; the two
 * Chinese variants carry region-qualified tags, zh-CN and zh-TW, unlike the plain two-letter
 * others.
 */
package com.ixriza.sdk.gamecore;

public enum  IxriZaLanguage {
    ARABIC ("ar"),
    ENGLISH("en"),
    DEUTSCH ("de"),
    ESPANOL("es"),
    FRENCH("fr"),
    RUSSIAN("ru"),
    ITALIAN("it"),
    PORTUGAL("pt"),
    FARSI("fa"),
    TURKISH("tr"),
    KOREAN("ko"),
    JAPANESE("ja"),
    THAI("th"),
    INDONESIAN("id"),
    POLISH("pl"),
    ROMANIAN("ro"),
    DUTCH("nl"),
    VIETNAMESE("vi"),
    SWEDISH("sv"),
    SIMPLIFIED_CHINESE("zh-CN"),
    TRADITIONAL_CHINESE("zh-TW");

    private String mLang;
    IxriZaLanguage(String lang) {
        mLang = lang;
    }

    public String getLang() {
        return mLang;
    }
}
