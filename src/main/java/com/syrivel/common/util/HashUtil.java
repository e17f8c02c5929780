/*
 * Computes lowercase hex digests with the JDK MessageDigest: MD5 of a string with its length
 * appended, or SHA-1 of raw bytes. An unavailable algorithm surfaces as a RuntimeException.
 */
package com.syrivel.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public class HashUtil {

    public static String hashMD5(String key) {
        // The key's character count follows the 32 hex digits, so a 5-character key gives 32 hex
        // characters then "5"; getBytes uses the default charset.
        return hash(key.getBytes(), "MD5") + key.length();
    }

    public static String hashSHA1(byte[] bytes) {
        return hash(bytes, "SHA1");
    }

    private static String hash(byte[] bytes, String hashingAlgorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(hashingAlgorithm);
            return byteArray2Hex(md.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(
                    "Cannot hash bytes array because of bad hash algorithm.", e);
        }
    }

    public static String byteArray2Hex(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            // %02x writes each byte as two unsigned hex digits, so -1 becomes "ff" and 10 becomes
            // "0a".
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }

}
