package com.nd.component.Setting;

/**
 * One row of the settings screen: its group, its text and the page it opens.
 */
public class ConfigSettingItem {
    private final String mGroup;
    private final String mName;
    private final String mPage;

    public ConfigSettingItem(String group, String name, String page) {
        mGroup = group;
        mName = name;
        mPage = page;
    }

    public String getGroup() {
        return mGroup;
    }

    public String getName() {
        return mName;
    }

    /**
     * @return the url AppFactory opens when the row is tapped
     */
    public String getPage() {
        return mPage;
    }
}
