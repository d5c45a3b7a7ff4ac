/*
 * Robolectric tests for the hashing and DES helpers that the cache and password code use. md5 and
 * MD5Util.ONEMD5 must give lowercase hex of the UTF-8 bytes. DesUtil.decode must read text made
 * with DES/ECB/PKCS5Padding under DesUtil.KEY and Base64 NO_WRAP, and must throw for anything
 * else.
 */
package com.ixriza.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Test
    public void md5IsLowercaseHexOfUtf8BytesAndPasswordsGetAStableKeyedForm() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.ONEMD5(""));
        // "é" is two UTF-8 bytes and "€" is three, so this five-byte input only matches if the
        // string is hashed as UTF-8 and not in a platform default charset.
        assertEquals("d75285edbed0b771f00bbaefc623c709", MD5Util.ONEMD5("\u00e9\u20ac"));
        String pwd = EncryptUtil.encryptPwd("secret-123");
        // encryptPwd must be deterministic, because the server compares stored and submitted forms
        // directly; it must also differ from a plain md5 of the password.
        assertEquals(pwd, EncryptUtil.encryptPwd("secret-123"));
        assertNotEquals(EncryptUtil.md5("secret-123"), pwd);
    }

    @Test
    public void desDecodeReadsTheCacheEncodingAndRefusesPlainJsonAndEmptyText() throws Exception {
        // The cipher is built independently of DesUtil, so the test checks the stored format
        // itself and not just that encode and decode agree.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DesUtil.KEY.getBytes("UTF-8"))));
        String json = "{\"userId\":\"7\",\"name\":\"r\u00e9\"}";
        assertEquals(json, DesUtil.decode(Base64.encodeToString(cipher.doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP)));
        // The JSON text and the empty string must both make decode throw; any exception type
        // counts.
        for (String notOurs : new String[]{json, ""}) {
            try {
                DesUtil.decode(notOurs);
                fail("decoded " + notOurs);
            } catch (Exception expected) {
                // BaseUserCache then reads the text as plain JSON
            }
        }
    }
}
