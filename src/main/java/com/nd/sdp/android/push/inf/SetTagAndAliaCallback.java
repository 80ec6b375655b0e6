package com.nd.sdp.android.push.inf;

import java.util.Set;

/**
 * Result of a tag or alias registration: the alias and tags now set, or the push service's error code.
 */
public interface SetTagAndAliaCallback {

    void onSuccess(String aliaName, Set<String> tags);

    void onFail(int errorCode);
}
