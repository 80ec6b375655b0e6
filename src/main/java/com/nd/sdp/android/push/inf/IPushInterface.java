package com.nd.sdp.android.push.inf;

import java.util.Set;

/**
 * A push service of the message channel (chosen by PushMananager from the MESSAGE_CHANNEL meta-data).
 */
public interface IPushInterface {

    void init();

    /** Replaces the device's tags with the given set. */
    void setTag(Set<String> tags, SetTagAndAliaCallback callback);

    void setAlias(String aliaName, SetTagAndAliaCallback callback);

    void setAliasAndTag(Set<String> tags, String aliasName, SetTagAndAliaCallback callback);

    boolean isPushStoped();

    void stopPush();

    void resumePush();
}
