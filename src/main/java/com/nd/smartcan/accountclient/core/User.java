package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.content.CsManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A UC user as the server describes it: id, login and nick names, the organization's extra info
 * (org_id, org_name, node_id, node_items) and the realm's extra info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("user_id")
    private long uid;
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("org_exinfo")
    private Map<String, Object> orgExInfo = new LinkedHashMap<>();
    @JsonProperty("realm_exinfo")
    private Map<String, Object> realmExInfo = new LinkedHashMap<>();

    User() {
    }

    public User(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Map<String, Object> getOrgExInfo() {
        return orgExInfo;
    }

    public Map<String, Object> getRealmExInfo() {
        return realmExInfo;
    }

    /** The user's organization, from its org info. */
    public Organization getOrganization() {
        return new Organization(MapHelper.getLongValueByKey(orgExInfo, "org_id", 0),
                MapHelper.getStringValueByKey(orgExInfo, "org_name", ""), orgExInfo);
    }

    /** The address of the user's avatar picture (kept on the content server). */
    public String getAvatar(String orgName, int size) {
        return new UserAvatarDao().getAvatar(uid, orgName, size);
    }

    /**
     * Stores the picture as the user's avatar on the content server, in the given session (the
     * signed-in user's access token when empty); gives the stored file's description (JSON).
     */
    public String setAvatar(String session, byte[] picture) throws IOException {
        if (session == null || session.isEmpty()) {
            session = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }
        String path = UserAvatarDao.getAvatarPath(uid);
        URL url = new URL(CsManager.getUploadCsUrl(session) + "&path=" + URLEncoder.encode(path, StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "image/png");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(picture);
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("avatar upload refused: " + connection.getResponseCode());
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
