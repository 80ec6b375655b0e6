package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK's TagAliasCallback, under the shrunk name the code calls (f, with
 * gotResult as a): the result of a tag or alias registration, 0 for success.
 */
public abstract class f {

    public abstract void a(int code, String alias, Set<String> tags);
}
