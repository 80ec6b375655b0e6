package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's TagAliasCallback: the result of a tag or alias registration, 0 for
 * success.
 */
public abstract class TagAliasCallback {

    public abstract void gotResult(int code, String alias, Set<String> tags);
}
