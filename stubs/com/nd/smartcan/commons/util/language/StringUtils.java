package com.nd.smartcan.commons.util.language;

/** Stand-in for the SDK's string helper. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Puts a backslash before each backslash, quote and NUL, so the text fits in a quoted JS literal. */
    public static String addSlashes(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length() + 8);
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"') {
                out.append('\\').append(c);
            } else if (c == '\0') {
                out.append("\\0");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
