/*
 * One shared instance holds the last result of init, which reloads the app-factory config table
 * and wraps the setting entry. Properties reads each value from the entry on every call and falls
 * back to a fixed default when it is missing or unparsable. The item rows are copied out once in
 * init, in the group's order.
 */
package com.nd.component.Setting;

import android.graphics.Color;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the settings screen's configuration, the entry "maincomponent_setting" of the config table
 * (assets testconfig.json): title style, body colour, whether to show logout, and the group "items"
 * of rows {group, name, page}.
 */
public final class ConfigManager {
    private static final String TAG = "SettingConfigManager";
    private static final String CONFIG_ID = "maincomponent_setting";
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Null until init runs, and again after an init that finds no entry.
     */
    private ConfigInfo mConfigInfo;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The parsed configuration. */
    public static final class ConfigInfo {
        public final List<ConfigSettingItem> items = new ArrayList<ConfigSettingItem>();
        public Properties properties;
    }

    /** The style properties; colours are "#RRGGBB" texts, sizes in sp. */
    public static final class Properties {
        private final IConfigBean mBean;

        Properties(IConfigBean bean) {
            mBean = bean;
        }

        public int getBodyBackgroundColor() {
            return color("body_background_color", Color.WHITE);
        }

        public CharSequence getTitle() {
            String title = mBean.getProperty("title");
            return title == null ? "" : title;
        }

        public int getTitleBGColor() {
            return color("title_background_color", Color.DKGRAY);
        }

        public float getTitleFontSize() {
            try {
                // parseFloat throws NullPointerException for a missing key and
                // NumberFormatException for text such as "big"; both give 18.
                return Float.parseFloat(mBean.getProperty("title_font_size"));
            } catch (NullPointerException | NumberFormatException e) {
                return 18;
            }
        }

        public int getTitleFontColor() {
            return color("title_font_color", Color.WHITE);
        }

        public boolean isDisplayLogout() {
            // Only the exact text "false" hides logout; a missing value or "False" keeps it shown.
            return !"false".equals(mBean.getProperty("display_logout"));
        }

        private int color(String key, int defaultColor) {
            try {
                // A missing key raises NullPointerException and a malformed text such as "#12"
                // raises IllegalArgumentException; either yields the default colour.
                return Color.parseColor(mBean.getProperty(key));
            } catch (NullPointerException | IllegalArgumentException e) {
                return defaultColor;
            }
        }
    }

    /**
     * Reads the configuration again; getConfigInfo then gives it, or null when the entry is missing.
     */
    public void init() {
        // Fully qualified because the app-factory table shares this class's simple name.
        com.nd.smartcan.appfactory.Config.ConfigManager table = com.nd.smartcan.appfactory.Config.ConfigManager.instance();
        table.init(AppFactory.instance().getApplicationContext());
        IConfigBean bean = table.getConfigBean(CONFIG_ID);
        if (bean == null) {
            Logger.w(TAG, "no config entry " + CONFIG_ID);
            // Cleared so that an entry removed from the table does not leave the earlier
            // configuration in place.
            mConfigInfo = null;
            return;
        }
        ConfigInfo info = new ConfigInfo();
        info.properties = new Properties(bean);
        for (int i = 0; i < bean.getGroupItemCount("items"); i++) {
            info.items.add(new ConfigSettingItem(bean.getProperty("items", i, "group"),
                    bean.getProperty("items", i, "name"), bean.getProperty("items", i, "page")));
        }
        // Replaces the previous result as a whole rather than editing it.
        mConfigInfo = info;
    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }
}
