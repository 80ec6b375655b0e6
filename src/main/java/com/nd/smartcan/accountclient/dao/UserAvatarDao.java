package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.content.CsManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Addresses of users' avatar pictures, which are kept on the content server under
 * {@link #getAvatarPath}. A size above 0 asks for a picture of that side in pixels.
 */
public class UserAvatarDao {

    /** Where a user's avatar is stored on the content server. */
    public static String getAvatarPath(long uid) {
        return "/avatar/" + uid + ".png";
    }

    /** The avatar's address on the content server of the current environment. */
    public String getAvatar(long uid, String orgName, int size) {
        return CsManager.getDownCsUrlByRangePath(getAvatarPath(uid)) + sizeParam(size);
    }

    /** The avatar's address on the product environment's content server. */
    public String getAvatarInEnvProduct(long uid, String orgName, int size) {
        return MAFUri.getCsBaseUrl(UCEnv.Product) + "v0.1/download?path="
                + URLEncoder.encode(getAvatarPath(uid), StandardCharsets.UTF_8) + sizeParam(size);
    }

    private static String sizeParam(int size) {
        return size > 0 ? "&size=" + size : "";
    }
}
