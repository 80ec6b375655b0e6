package com.nd.component.Setting;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the settings screen by group (in registration order), and the optional provider of
 * the views above and below them.
 */
public final class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();

    private final Map<String, List<ConfigSettingItem>> mItemMap = new LinkedHashMap<String, List<ConfigSettingItem>>();
    private ISetHeaderFooter mISetHeaderFooter;

    /**
     * Gives the views shown above and below the setting groups; null keeps the default.
     */
    public interface ISetHeaderFooter {
        View getHeaderView(Context context);

        View getFooterView(Context context);
    }

    private SettingManager() {
    }

    public static SettingManager instance() {
        return INSTANCE;
    }

    public void clear() {
        mItemMap.clear();
    }

    public void registerItem(ConfigSettingItem item) {
        List<ConfigSettingItem> group = mItemMap.get(item.getGroup());
        if (group == null) {
            group = new ArrayList<ConfigSettingItem>();
            mItemMap.put(item.getGroup(), group);
        }
        group.add(item);
    }

    public Map<String, List<ConfigSettingItem>> getItemMap() {
        return mItemMap;
    }

    public ISetHeaderFooter getISetHeaderFooter() {
        return mISetHeaderFooter;
    }

    public void setISetHeaderFooter(ISetHeaderFooter iSetHeaderFooter) {
        mISetHeaderFooter = iSetHeaderFooter;
    }
}
