package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.Map;

/**
 * The signed-in user: who it is, the MAC token that signs its requests, when it signed in
 * (SystemClock.elapsedRealtime) and, after a third-party sign-in, the platform's login data.
 * Serializable: it is kept in the local store and sent with the logout broadcast.
 */
public class CurrentUser implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String REALM = "uc.sdp.nd";

    private User mUser;
    private boolean mUserInfoLoaded;
    private MacToken mMacToken;
    private long mLoginTime;
    private IThirdPlatformLoginInfo mTPLoginInfo;
    private IThirdLoginParam mTPLoginParam;

    public User getUser() {
        return mUser;
    }

    public void setUserInfo(User user) {
        mUser = user;
    }

    /**
     * The user's full record (names, org and realm info): fetched from the server when forced or
     * not fetched yet, else the one kept. A fetch for the signed-in user is saved with it.
     */
    public User getUserInfo(boolean forced) throws AccountException {
        if (forced || !mUserInfoLoaded) {
            try {
                mUser = UCDaoFactory.getInstance().newUserDao().get(mUser.getUid(), REALM, forced);
            } catch (DaoException e) {
                throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
            }
            mUserInfoLoaded = true;
            if (UCManager.getInstance().getCurrentUser() == this) {
                UCManager.getInstance().saveUserToDB(this, true);
            }
        }
        return mUser;
    }

    /** Changes the given fields of the user (nick_name, org_exinfo) on the server; keeps and saves the changed user. */
    public User updateUserInfo(Map<String, Object> fields) throws AccountException {
        try {
            mUser = UCDaoFactory.getInstance().newUserDao().update(mUser.getUid(), fields);
        } catch (DaoException e) {
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
        UCManager.getInstance().saveUserToDB(this, true);
        return mUser;
    }

    public MacToken getMacToken() {
        return mMacToken;
    }

    public void setMacToken(MacToken macToken) {
        mMacToken = macToken;
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(long loginTime) {
        mLoginTime = loginTime;
    }

    public IThirdPlatformLoginInfo getTPLoginInfo() {
        return mTPLoginInfo;
    }

    public void setTPLoginInfo(IThirdPlatformLoginInfo loginInfo) {
        mTPLoginInfo = loginInfo;
    }

    public IThirdLoginParam getThirdLoginParam() {
        return mTPLoginParam;
    }

    public void setTPLoginParam(IThirdLoginParam loginParam) {
        mTPLoginParam = loginParam;
    }
}
