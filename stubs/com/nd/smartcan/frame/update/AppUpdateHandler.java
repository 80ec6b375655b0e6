package com.nd.smartcan.frame.update;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.update.AppUpdateHandler: the settings of
 * the app-update check (which update server stage and client environment to ask, and how many
 * minutes to wait between checks).
 */
public final class AppUpdateHandler {
    public enum STAGE_TYPE {
        STAGE_RELEASE, STAGE_DEV, STAGE_DEBUG, STAGE_AWS
    }

    private static final AppUpdateHandler INSTANCE = new AppUpdateHandler();

    private STAGE_TYPE mStage = STAGE_TYPE.STAGE_RELEASE;
    private String mEnvClient;
    private int mExpireMinutes;

    private AppUpdateHandler() {
    }

    public static AppUpdateHandler getInstance() {
        return INSTANCE;
    }

    public void setType(STAGE_TYPE stage, String envClient) {
        mStage = stage;
        mEnvClient = envClient;
    }

    /** Minutes between two update checks. */
    public void setExpireTime(int minutes) {
        mExpireMinutes = minutes;
    }

    public int getExpireTime() {
        return mExpireMinutes;
    }
}
