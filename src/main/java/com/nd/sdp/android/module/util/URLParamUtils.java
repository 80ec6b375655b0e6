/*
 * Fills "#" placeholders in order from the given parameters.
 */
package com.nd.sdp.android.module.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLParamUtils {

    /**
     * Replaces each "#" placeholder in the pattern, in order, with the given params.
     */
    public static String getCompleteUrl(String urlPattern, Object... params) {
        // A null or empty parameter list returns the pattern unchanged.
        if (null == params || params.length <= 0) {
            return urlPattern;
        }
        Pattern p = Pattern.compile("#");
        final Matcher m = p.matcher(urlPattern);
        final StringBuilder sb = new StringBuilder();
        int start = 0;
        for (final Object param : params) {
            // Parameters beyond the number of "#" are ignored, and "#" left over after the
            // parameters run out remain in the output.
            if (m.find()) {
                // m.end() - 1 is the index of the "#" itself, so the text before it is copied
                // without it. For "a/#/b/#" with 1 and 2: "a/" then "1", then "/b/" then "2",
                // giving "a/1/b/2".
                sb.append(urlPattern, start, m.end() - 1);
                sb.append(param);
                start = m.end();
            }
        }
        // Copies any text after the last replaced "#", along with any "#" left unreplaced.
        if (start != urlPattern.length()){
            sb.append(urlPattern, start, urlPattern.length());
        }
        return sb.toString();
    }
}
