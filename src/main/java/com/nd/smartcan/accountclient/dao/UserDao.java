package com.nd.smartcan.accountclient.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The UC server's users: by id (the realm's extra info included), by search and changes; kept in UserCacheDao. */
public class UserDao extends RestDao<User> {
    private final UserCacheDao mCache = new UserCacheDao();

    @Override
    protected String getResourceUri() {
        return "${UCBaseUrl}users";
    }

    /** The user; from the cache unless forced or not cached yet. */
    public User get(long uid, String realm, boolean forced) throws DaoException {
        String key = uid + "/" + realm;
        User user = forced ? null : mCache.getDetail(key);
        if (user == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            String url = getResourceUri() + "/${uid}";
            if (realm != null) {
                params.put("realm", encode(realm));
                url += "?realm=${realm}";
            }
            user = get(url, params, User.class);
            mCache.putDetail(key, user);
        }
        return user;
    }

    /** Changes the given fields of the user (its own) on the server; gives the changed user. */
    public User update(long uid, Map<String, Object> fields) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        User user = patch(getResourceUri() + "/${uid}", fields, params, User.class);
        mCache.clearDetailCache();
        return user;
    }

    /** One page (from 0) of the users whose name, nick name or mobile contains the key. */
    public List<User> search(String key, int size, int page) throws DaoException {
        String cacheKey = key + "/" + size + "/" + page;
        List<User> users = mCache.getList(cacheKey);
        if (users == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", encode(key));
            params.put("limit", size);
            params.put("offset", size * page);
            UserList list = get(getResourceUri() + "/actions/search?name=${name}&limit=${limit}&offset=${offset}",
                    params, UserList.class);
            users = list == null || list.items == null ? new ArrayList<>() : list.items;
            mCache.putList(cacheKey, users);
        }
        return users;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The search reply {items: [...], count}. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class UserList {
        public List<User> items;
    }
}
