package com.nd.android.smartcan.vorg;

/**
 * Stand-in for the SDK's virtual-organisation manager: holds the virtual organisation the app signs
 * in to and the user signed in on it.
 */
public final class VORGManager {
    private static final VORGManager INSTANCE = new VORGManager();
    private String vOrgName;
    private boolean loginOnVOrg;
    private long currentUid;

    private VORGManager() {
    }

    public static VORGManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initVORGManager(String vOrgName) {
        this.vOrgName = vOrgName;
        loginOnVOrg = false;
        currentUid = 0;
    }

    public synchronized void setLoginOnVORG(boolean loginOnVOrg) {
        this.loginOnVOrg = loginOnVOrg;
    }

    public synchronized void setCurrentUid(long uid) {
        currentUid = uid;
    }
}
