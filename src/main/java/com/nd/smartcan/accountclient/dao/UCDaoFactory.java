package com.nd.smartcan.accountclient.dao;

/** Makes the DAOs of the UC server's resources. */
public final class UCDaoFactory {
    private static final UCDaoFactory INSTANCE = new UCDaoFactory();

    private UCDaoFactory() {
    }

    public static UCDaoFactory getInstance() {
        return INSTANCE;
    }

    public UserDao newUserDao() {
        return new UserDao();
    }
}
