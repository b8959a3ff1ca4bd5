/*
 * Reads this app's PackageInfo through AppInfoProvider and hashes the first signature's bytes with
 * SHA-1.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.appinfo.AppInfoProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The app's signing certificate as an upper-case SHA-1 hex string. */
public class SignatureUtils {
    /** Null when the signature cannot be read. */
    public static String getSignature() {
        PackageInfo info = AppInfoProvider.getInstance(PhoneCoolerApp.instance)
                .getPackageInfo();
        // Missing package info or an empty signature array returns null instead of throwing.
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        // Only the first certificate is hashed; any others are ignored.
        Signature signature = info.signatures[0];
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())) {
                // "%02X" writes two upper-case digits per byte, so 0x0A becomes "0A". SHA-1's 20
                // bytes always give 40 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
