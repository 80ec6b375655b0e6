package com.nd.sdp.star.ministar;

/**
 * Build settings of the app: the fan build (not the star's own build) unless the topic component's
 * is_star property says otherwise.
 */
public final class BuildConfig {
    public static final boolean IS_STAR = false;
}
