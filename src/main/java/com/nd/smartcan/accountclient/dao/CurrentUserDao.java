package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.CurrentUser;

/** Where the signed-in user is kept between starts. */
public interface CurrentUserDao {
    /** The kept user, or null when nobody is signed in. */
    CurrentUser get();

    void save(CurrentUser user);

    void delete(long uid);
}
