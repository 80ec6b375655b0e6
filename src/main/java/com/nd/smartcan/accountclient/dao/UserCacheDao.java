package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;

/** The users fetched by UserDao: by id and realm, and search results. */
public class UserCacheDao extends MemoryCacheDao<User> {
}
