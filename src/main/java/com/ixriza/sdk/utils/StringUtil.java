package com.ixriza.sdk.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(\\d+)\\}");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern EMAIL_VCODE = Pattern.compile("^[A-Za-z0-9]{4,8}$");
    // A link starts with http://, https:// or www. and runs to the next blank; trailing
    // punctuation such as the full stop of a sentence is not part of it.
    private static final Pattern URL = Pattern.compile("(?i)(https?://|www\\.)[^\\s<>\"]*[^\\s<>\".,;:!?'()]");
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 20;

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Null-safe: two nulls are equal, a null never equals a string.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Fills the template's placeholders ${1}, ${2}, ... (one-based, the style of the share
     * templates) with String.valueOf of the values in order. String resources filled here use this
     * style, e.g. "${1} minutes ago". Values are not searched for placeholders again; a placeholder
     * without a value stays as written. Example: documentReplace("${1} of ${2}", 3, "ten") gives
     * "3 of ten".
     */
    public static String documentReplace(String template, Object... values) {
        if (template == null || values == null) {
            return template;
        }
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1)) - 1;
            String value = index >= 0 && index < values.length ? String.valueOf(values[index]) : matcher.group();
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * An email verification code is 4 to 8 letters or digits.
     */
    public static boolean isEmailVCodeValid(String code) {
        return code != null && EMAIL_VCODE.matcher(code).matches();
    }

    /**
     * A password (account or security password) has 6 to 20 characters.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH && password.length() <= PASSWORD_MAX_LENGTH;
    }

    /**
     * Counts non-overlapping occurrences of keyword in text, ignoring case; 0 when either is empty.
     */
    public static int numberOfOccurrences(String text, String keyword) {
        if (isEmpty(text) || isEmpty(keyword)) {
            return 0;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKeyword = keyword.toLowerCase(Locale.ROOT);
        int count = 0;
        int from = lowerText.indexOf(lowerKeyword);
        while (from >= 0) {
            count++;
            from = lowerText.indexOf(lowerKeyword, from + lowerKeyword.length());
        }
        return count;
    }

    /**
     * The links of text in order of appearance (http://, https:// or www. up to the next blank);
     * an empty list when there are none.
     */
    public static List<String> getUrlLink(String text) {
        List<String> links = new ArrayList<>();
        if (isEmpty(text)) {
            return links;
        }
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return links;
    }

    /**
     * A link without scheme ("www.example.com") gets "http://" in front; others stay as given.
     */
    public static String getStandedUrl(String url) {
        if (isEmpty(url)) {
            return url;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }
}
