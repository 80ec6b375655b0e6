package com.nd.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Counts the tabs of pages/tab.json that the user has not seen yet on the tab settings page (the
 * "more" count shown on the self-organised tab).
 */
public final class MainComponentTagsUtils {
    private static final String KEY_SEEN_PAGES = "seen_tab_pages";
    private static final String KEY_NEW_COUNT = "new_tab_count";

    private MainComponentTagsUtils() {
    }

    /**
     * Compares the tabs of pages/tab.json with the tabs already seen and stores how many are new.
     * On the first run every tab counts as seen.
     *
     * @return the number of new tabs
     */
    public static int getNewTabCount(Context context) {
        JSONArray items = MainComponentUtils.getAllItemJsArr(context, "/pages/tab.json", "items");
        SharedPreferences preferences = MainComponentUtils.preferences(context);
        String seen = preferences.getString(KEY_SEEN_PAGES, null);
        if (items == null || seen == null) {
            markTabsSeen(context);
            return 0;
        }
        Set<String> seenPages = new HashSet<String>();
        try {
            JSONArray pages = new JSONArray(seen);
            for (int i = 0; i < pages.length(); i++) {
                seenPages.add(pages.optString(i));
            }
        } catch (JSONException e) {
            markTabsSeen(context);
            return 0;
        }
        int count = 0;
        for (int i = 0; i < items.length(); i++) {
            if (!seenPages.contains(page(items, i))) {
                count++;
            }
        }
        preferences.edit().putInt(KEY_NEW_COUNT, count).apply();
        return count;
    }

    /**
     * @return the number of new tabs found by the last getNewTabCount
     */
    public static int getNewCountFromMore(Context context) {
        return MainComponentUtils.preferences(context).getInt(KEY_NEW_COUNT, 0);
    }

    /**
     * Records every tab of pages/tab.json as seen, so the new count becomes 0.
     */
    public static void markTabsSeen(Context context) {
        JSONArray items = MainComponentUtils.getAllItemJsArr(context, "/pages/tab.json", "items");
        JSONArray pages = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            pages.put(page(items, i));
        }
        MainComponentUtils.preferences(context).edit().putString(KEY_SEEN_PAGES, pages.toString())
                .putInt(KEY_NEW_COUNT, 0).apply();
    }

    private static String page(JSONArray items, int index) {
        return items.optJSONObject(index) == null ? "" : items.optJSONObject(index).optString("page");
    }
}
