package com.ixriza.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks Google Play's signature of purchase data (RSA with SHA-1) against the app's base64 X.509
 * public key. The key is read only when there is a signature to check.
 */
class Security {
    private static final String TAG = "IabHelper";

    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Nothing to check: data, signature or key missing.");
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                Log.e(TAG, "The signature does not match the data.");
                return false;
            }
            return true;
        } catch (Exception e) {
            // A key or signature that can't be read fails the check like a wrong signature.
            Log.e(TAG, "The signature could not be checked: " + e);
            return false;
        }
    }
}
