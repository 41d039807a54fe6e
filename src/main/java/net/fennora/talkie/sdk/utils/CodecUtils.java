/*
 * Provides two stateless string codecs that work on UTF-8 bytes: Base64 without line breaks, and
 * an MD5 digest written as 32 lower-case hex characters.
 */
package net.fennora.talkie.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The codec of the HTTP layer, shared by both parts and by the server: {@link #encode} wraps
 * request bodies and the X-DEVICE/X-CLIENT headers, {@link #hash} makes the X-SIGN digest.
 */
public class CodecUtils {

    /** Base64 (no line wrapping) of the UTF-8 bytes. */
    public static String encode(String text) {
        // NO_WRAP keeps the result on one line. For example "ab" becomes "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** MD5 of the UTF-8 bytes as lower-case hex; callers upper-case it for the signature. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Each digest byte gives two hex characters, so the 16-byte MD5 digest gives 32.
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The shift is applied before the mask. The shift sign-extends a negative byte and
                // & 0xf keeps only the high nibble. For example byte 0xA3 (-93) gives 'a', then
                // '3' from the low nibble.
                hex.append(Character.forDigit(b >> 4 & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform must provide MD5, so this should not occur. It is rethrown
            // unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
