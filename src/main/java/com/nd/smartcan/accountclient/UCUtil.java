package com.nd.smartcan.accountclient;

import com.nd.smartcan.core.security.IRequestDelegate;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Helpers of the account client: password digests and request method names. */
public final class UCUtil {
    /** The salt the UC server expects in password digests. */
    private static final String SALT = "7f3c2a9e:uc";

    private UCUtil() {
    }

    /** The password as the server receives it: hex MD5 of (hex MD5 of the password + salt). */
    public static String encryptMD5WithSalt(String password) {
        return md5(md5(password) + SALT);
    }

    public static String methodToString(IRequestDelegate.Method method) {
        return method.name();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
