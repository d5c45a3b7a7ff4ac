/*
 * Stand-in for the sign-in providers' servers (Google's Play Games auth codes, Facebook's access tokens):
 * the provider's side of a sign-in. The Play Games stand-in (com.google.android.gms.games.Games) and the
 * engine's answer to Facebook's screen issue a code or token here for their signed-in player, and the
 * backend stand-in asks here whose a code or token is, as a game server asks the provider. Each code or
 * token is computed from the provider, the app it is issued to, the player and a running count; one
 * never issued belongs to no one.
 */
package com.ixriza.stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class SignInServers {

    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";

    /** provider + code or token -> player */
    private static final Map<String, String> issued = new HashMap<>();
    private static long count;

    private SignInServers() {
    }

    /** A new code or token of provider for player, issued to the app audience (a client or app id). */
    public static synchronized String issue(String provider, String audience, String player) {
        String material = provider + "|" + audience + "|" + player + "|" + (++count) + "|" + System.nanoTime();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(material.getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder(GOOGLE.equals(provider) ? "4/" : "EAA");
            for (byte b : digest) {
                token.append(String.format("%02x", b));
            }
            issued.put(provider + ":" + token, player);
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The player that provider issued this code or token to, or null. */
    public static synchronized String playerOf(String provider, String token) {
        return issued.get(provider + ":" + token);
    }
}
