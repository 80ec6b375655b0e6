package com.nd.smartcan.accountclient.core;

/**
 * An error code of the UC server (the "code" of its error body). The known ones are constants;
 * {@link #NONE_CODE} stands for a failure without a server error (no reply, no code).
 */
public final class Code {
    public static final Code NONE_CODE = new Code("");
    public static final Code AUTH_TOKEN_EXPIRED = new Code("UC/AUTH_TOKEN_EXPIRED");
    public static final Code AUTH_INVALID_TIMESTAMP = new Code("UC/AUTH_INVALID_TIMESTAMP");
    public static final Code AUTH_INVALID_TOKEN = new Code("UC/AUTH_INVALID_TOKEN");
    public static final Code GUEST_ACCESS_DENIED = new Code("UC/GUEST_ACCESS_DENIED");
    public static final Code ACCOUNT_NOT_EXIST = new Code("UC/ACCOUNT_NOT_EXIST");
    public static final Code PASSWORD_NOT_CORRECT = new Code("UC/PASSWORD_NOT_CORRECT");
    public static final Code ORG_NOT_EXIST = new Code("UC/ORG_NOT_EXIST");
    private static final Code[] KNOWN = {AUTH_TOKEN_EXPIRED, AUTH_INVALID_TIMESTAMP, AUTH_INVALID_TOKEN,
            GUEST_ACCESS_DENIED, ACCOUNT_NOT_EXIST, PASSWORD_NOT_CORRECT, ORG_NOT_EXIST};

    private final String code;

    private Code(String code) {
        this.code = code;
    }

    /** The constant for a code string, a new Code for an unknown one, NONE_CODE for none. */
    public static Code forCode(String code) {
        if (code == null || code.isEmpty()) {
            return NONE_CODE;
        }
        for (Code known : KNOWN) {
            if (known.code.equals(code)) {
                return known;
            }
        }
        return new Code(code);
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Code && ((Code) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
