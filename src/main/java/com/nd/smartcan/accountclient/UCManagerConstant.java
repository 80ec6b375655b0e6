package com.nd.smartcan.accountclient;

/** The local table that keeps the signed-in user, and its definition version. */
public final class UCManagerConstant {
    private static final String TABLE_NAME = "uc_current_user";
    private static final int VERSION = 1;
    public static final String UCMANAGER_JSON_DB = "{\"name\":\"" + TABLE_NAME + "\",\"version\":" + VERSION + "}";

    private UCManagerConstant() {
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public static int getVersion() {
        return VERSION;
    }
}
