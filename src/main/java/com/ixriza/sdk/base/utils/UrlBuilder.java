/*
 * Builds a URL string step by step in one StringBuilder: raw text is appended as is, and query
 * parameter values are percent-encoded through UrlUtil.encode.
 */
package com.ixriza.sdk.base.utils;

/**
 * Url构建类
 *
 */
public class UrlBuilder {

    private StringBuilder builder;

    public UrlBuilder(String url) {
        builder = new StringBuilder(url);
    }

    public UrlBuilder() {
        this("");
    }

    public UrlBuilder appendUrl(String url) {
        builder.append(url);
        return this;
    }

    /**
     * The separator depends on whether a "?" is anywhere in the text so far: new
     * UrlBuilder("a/b").appendParam("x", "1 2").appendParam("y", "z") gives "a/b?x=1%202&y=z". A
     * null or empty value gives "name=", and the name is not encoded.
     */
    public UrlBuilder appendParam(String name, String value) {
        int index = builder.indexOf("?");
        builder.append(index >= 0 ? "&" : "?")
                .append(name)
                .append("=")
                .append(UrlUtil.encode(value));
        return this;
    }

    /**
     * Empties the buffer so the same builder can be reused.
     */
    public UrlBuilder clean() {
        builder.delete(0, builder.length());
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
