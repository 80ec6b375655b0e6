/*
 * Builds the shared request parameters: service address, organisation name and user id. The
 * organisation name and user id come from the UC account manager's current user. URLParam extends
 * StarParam and is used as a Map<String, Object>, and the command classes add request-specific
 * keys to each map it returns.
 */
package com.nd.sdp.android.module.life.command;

import com.nd.sdp.android.module.life.base.LifeEnvironment;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

/**
 * 通用参数。
 *
 */
public class URLParam extends StarParam {

    /**
     * 服务地址。
     */
    public static final String SERVICE_URL = "_url";

    /**
     * 机构名称。
     */
    public static final String ORG_NAME = "_orgName";

    /**
     * 用户信息Id。
     */
    public static final String USER_ID = "_userId";

    /**
     * 获取公共参数。
     *
     * @return 公共参数。
     */
    public static URLParam getGlobalParam() {
        // A new instance is built on every call, so keys one request adds, such as "_field", do
        // not leak into other requests.
        URLParam param = new URLParam();
        param.put(SERVICE_URL, LifeEnvironment.getCurrent().service_url);
        param.put(ORG_NAME, getOrgName());
        param.put(USER_ID, getUserId());
        return param;
    }

    public static String getOrgName() {
        String orgName = null;
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            User user = currentUser.getUser();
            if ((user != null) && (user.getOrgExInfo() != null)
                    && (user.getOrgExInfo().get("org_name") != null)) {
                orgName = user.getOrgExInfo().get("org_name").toString();
            }
        }

        // A missing or blank "org_name" becomes the literal "undefined". For example, with no
        // logged-in user the URL segment is /v0.8/undefined/.
        if (orgName == null || orgName.trim().isEmpty()) {
            orgName = "undefined";
        }

        return orgName;
    }

    /**
     * Applies the same rules as the no-argument version, but to a given user instead of the
     * current one. A null user also yields "undefined".
     */
    public static String getOrgName(User user) {
        String orgName = null;
        if ((user != null) && (user.getOrgExInfo() != null)
                && (user.getOrgExInfo().get("org_name") != null)) {
            orgName = user.getOrgExInfo().get("org_name").toString();
        }
        if (orgName == null || orgName.trim().isEmpty()) {
            orgName = "undefined";
        }

        return orgName;
    }

    public static long getUserId() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            User user = currentUser.getUser();
            if (user != null) {
                return user.getUid();
            }
        }
        // 0 means there is no current user or User object. CardCmd and SettingCmd only override
        // the id when it is greater than 0.
        return 0;
    }

}
