/*
 * Static helper that hashes certificate bytes. It returns null for null input or when SHA-256 is
 * not available.
 */
package com.nortalin.cpucooler.cooldown.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/** A certificate's name: the first 128 bits of its SHA-256, as 25 lower-case base-36 digits. */
public class SignatureHasher {
    /**
     * A 128-bit value is at most 2^128 - 1, which fits in 25 base-36 digits, so padding never has
     * to shorten the string.
     */
    static final int LENGTH = 25;

    /** Null on failure. */
    public static String hash(byte[] certificateBytes) {
        if (certificateBytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificateBytes);
            // Signum 1 reads the 16 bytes as unsigned, so a first byte of 0x80 or more does not
            // produce a negative number with a minus sign.
            StringBuilder name = new StringBuilder(new BigInteger(1, Arrays.copyOf(digest, 16)).toString(36));
            // Leading zero bytes give a shorter string; zeros are added in front until it is 25
            // characters long.
            while (name.length() < LENGTH) {
                name.insert(0, '0');
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
