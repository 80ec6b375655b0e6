/*
 * Selects the home page service environment: each constant carries a description, an env code and
 * a service URL, and the static current value, set by LifeComponent.setEnv, tells callers which
 * one applies.
 */
package com.nd.sdp.android.module.life.base;

public enum LifeEnvironment {
    DEV("开发环境", 1, "http://user.dev.example"),
    FORMAL("正式环境", 8, "http://user.example");

    /**
     * Stays DEV until setCurrent is called.
     */
    private static LifeEnvironment current = LifeEnvironment.DEV;

    public static LifeEnvironment getCurrent() {
        return current;
    }

    public static void setCurrent(LifeEnvironment current) {
        LifeEnvironment.current = current;
    }

    public final String desc;

    public final int env;

    /**
     * 个人主页接口地址
     */
    public final String service_url;

    LifeEnvironment(String desc, int env, String service_url) {
        this.desc = desc;
        this.env = env;
        this.service_url = service_url;
    }
}
