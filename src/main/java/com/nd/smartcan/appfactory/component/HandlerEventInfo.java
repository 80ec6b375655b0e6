package com.nd.smartcan.appfactory.component;

/**
 * One event handler read from the component config: the event, the component that handles it, the
 * handler's method name and whether it runs synchronously.
 */
public final class HandlerEventInfo {
    private String mWantReristerEventName;
    private String mWantReristerId;
    private String mHandlerEventDealWithMethod;
    private boolean mIsSyncRegister;

    public String getmWantReristerEventName() {
        return mWantReristerEventName;
    }

    public void setmWantReristerEventName(String eventName) {
        mWantReristerEventName = eventName;
    }

    /**
     * @return the handling component's id, or null when the config names none
     */
    public String getWantReristerId() {
        return mWantReristerId;
    }

    public void setWantReristerId(String componentId) {
        mWantReristerId = componentId;
    }

    public String getHandlerEventDealWithMethod() {
        return mHandlerEventDealWithMethod;
    }

    public void setHandlerEventDealWithMethod(String methodName) {
        mHandlerEventDealWithMethod = methodName;
    }

    public boolean isSyncRegister() {
        return mIsSyncRegister;
    }

    public void setIsSyncRegister(boolean isSync) {
        mIsSyncRegister = isSync;
    }
}
