package com.nd.smartcan.accountclient.thirdLogin;

/** Holds the third-party authorization factory that a third-party sign-in component sets (none by default). */
public final class ThirdPlatformAuthFactoryManager {
    private static final ThirdPlatformAuthFactoryManager INSTANCE = new ThirdPlatformAuthFactoryManager();

    private volatile IThirdPlatformAuthFactory mFactory;

    private ThirdPlatformAuthFactoryManager() {
    }

    public static ThirdPlatformAuthFactoryManager getInstance() {
        return INSTANCE;
    }

    public IThirdPlatformAuthFactory getFactory() {
        return mFactory;
    }

    public void setFactory(IThirdPlatformAuthFactory factory) {
        mFactory = factory;
    }
}
