/*
 * Hashes text with MD5 and writes the 16-byte digest as hexadecimal, one pair of digits per byte.
 */
package com.frank.www.base_library.cryptutils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    private Md5Utils() {
    }

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null gives "". */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble comes first, and masking keeps negative bytes in range: byte -1
                // (0xff) gives "ff" and byte 10 gives "0a", so the output is always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires MD5, so this branch is not expected to run; wrapping the
            // exception keeps it unchecked for callers.
            throw new IllegalStateException(e);
        }
    }
}
