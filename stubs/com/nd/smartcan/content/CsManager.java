package com.nd.smartcan.content;

import localserver.LocalServers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SDK's content service client: the upload and download URLs of the content
 * server of the chosen environment. Each environment has a placeholder host that
 * localserver.LocalServers maps to the content server on this machine, and the URLs handed out
 * already point at that local address.
 */
public final class CsManager {
    /** The picture sizes the server is asked for (the side in pixels). */
    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_160(160), SIZE_960(960);

        final int pixels;

        CS_FILE_SIZE(int pixels) {
            this.pixels = pixels;
        }
    }

    private static final String FORMAL = "cs.example";
    private static final String AWS = "cs-aws.example";
    private static final String PARTY_HOME = "cs-partyhome.example";
    private static final String PRE_FORMAL = "cs-beta.example";
    private static volatile String host = FORMAL;

    private CsManager() {
    }

    /** Starts on the formal environment until one of the setAllCsSDKFor* calls picks another. */
    public static void initialize() {
        host = FORMAL;
    }

    /** Forgets the chosen environment (back to formal). */
    public static void onDestroy() {
        host = FORMAL;
    }

    public static void setAllCsSDKForFORMAL() {
        host = FORMAL;
    }

    public static void setAllCsSDKForAWS() {
        host = AWS;
    }

    public static void setAllCsSDKForPartyHome() {
        host = PARTY_HOME;
    }

    public static void setAllCsSDKForPreFORMAL() {
        host = PRE_FORMAL;
    }

    /** Where to POST a file's bytes in the given session. */
    public static String getUploadCsUrl(String session) {
        return base() + "upload?session=" + encode(session);
    }

    /** The download URL of the file stored at a path. */
    public static String getDownCsUrlByRangePath(String path) {
        return base() + "download?path=" + encode(path);
    }

    /** The download URL of a stored file by its dentry id, at a picture size (null: the file as stored). */
    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return base() + "download?dentryId=" + encode(dentryId) + (size == null ? "" : "&size=" + size.pixels);
    }

    private static String base() {
        String address = LocalServers.address(host);
        return "http://" + (address == null ? host : address) + "/v0.1/";
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
