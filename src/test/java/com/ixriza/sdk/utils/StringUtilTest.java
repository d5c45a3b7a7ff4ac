/*
 * Plain JUnit tests of two StringUtil text helpers: documentReplace, which fills numbered ${n}
 * placeholders from its arguments, and getUrlLink, which pulls links out of free text.
 */
package com.ixriza.sdk.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void documentReplaceFillsNumberedPlaceholdersOnce() {
        // ${1} takes the first argument and ${2} the second, and every occurrence is filled, so
        // ${1} gives "3" twice.
        assertEquals("3 of ten, 3", StringUtil.documentReplace("${1} of ${2}, ${1}", 3, "ten"));
        // a value is not searched again; a placeholder without value stays
        assertEquals("${2} and ${2}", StringUtil.documentReplace("${1} and ${2}", "${2}"));
        // A "$" inside a value is copied as is rather than being treated specially.
        assertEquals("cost $5", StringUtil.documentReplace("cost ${1}", "$5"));
    }

    @Test
    public void getUrlLinkFindsLinksWithoutTrailingPunctuation() {
        assertEquals(Arrays.asList("https://a.example/p?id=1", "www.b.example"),
                StringUtil.getUrlLink("See https://a.example/p?id=1 or (www.b.example)."));
        // No match gives an empty list, not null.
        assertEquals(Collections.emptyList(), StringUtil.getUrlLink("no link here"));
    }
}
