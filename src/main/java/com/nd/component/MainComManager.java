package com.nd.component;

/**
 * Holds the back-key handler that replaces the main container's default one.
 */
public final class MainComManager {
    private static final MainComManager INSTANCE = new MainComManager();

    private ICallForKeyCodeBack mCallForKeyCodeBack;

    private MainComManager() {
    }

    public static MainComManager instance() {
        return INSTANCE;
    }

    /**
     * @return the handler set by setCallForKeyCodeBack, or null to keep the default
     */
    public ICallForKeyCodeBack getCallForKeyCodeBack() {
        return mCallForKeyCodeBack;
    }

    public void setCallForKeyCodeBack(ICallForKeyCodeBack callForKeyCodeBack) {
        mCallForKeyCodeBack = callForKeyCodeBack;
    }
}
