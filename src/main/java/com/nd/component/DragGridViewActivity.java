/*
 * Tabs are read once in onCreate into two parallel lists, the JSON objects and their display
 * texts, and the texts back the list view's adapter. Each tap moves one entry in both lists
 * together and flags the order as changed. Nothing is written until finish, which saves the object
 * list and sends the result and event only when that flag is set.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders the tabs of the main container: tapping a tab moves it up one place. On leaving, a changed
 * order is stored as "show_items" (read by the container when is_open_self_tab is set), returned as
 * RESULT_OK and announced with the tags-modified event, each carrying the encoded "source_uri".
 */
public class DragGridViewActivity extends Activity {
    private static final String TAG = "DragGridViewActivity";
    private static final String KEY_SHOW_ITEMS = "show_items";
    private static final String KEY_SOURCE_URI = "source_uri";

    /**
     * Same length and order as mNames: loadItems adds to both or neither and moveUp moves both, so
     * an index names the same tab in each.
     */
    private final List<JSONObject> mItems = new ArrayList<JSONObject>();
    private final List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private boolean mChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.maincomponent_set_tabs);
        loadItems();
        MainComponentTagsUtils.markTabsSeen(this);

        ListView listView = new ListView(this);
        TextView hint = new TextView(this);
        hint.setText(R.string.maincomponent_click_to_move_tag);
        hint.setPadding(24, 24, 24, 24);
        listView.addHeaderView(hint, null, false);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header hint takes list position 0, so tapping the third tab (position 3)
                // gives index 2 and moves it to index 1; the header's -1 is rejected by moveUp.
                moveUp(position - 1);
            }
        });
        setContentView(listView);
    }

    private void loadItems() {
        JSONArray items = null;
        String saved = MainComponentUtils.getStringFromStorage(this, KEY_SHOW_ITEMS);
        try {
            items = saved == null ? null : new JSONArray(saved);
        } catch (JSONException e) {
            Logger.w(TAG, "stored tabs are no JSON array: " + e.getMessage());
        }
        // A stored order wins; when none is stored or it fails to parse, items is still null and
        // the tab.json list is used.
        if (items == null) {
            items = MainComponentUtils.getAllItemJsArr(this, "/pages/tab.json", "items");
        }
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries that are not objects are skipped in both lists; a tab without "text" shows
            // an empty name.
            if (item != null) {
                mItems.add(item);
                mNames.add(item.optString("text"));
            }
        }
    }

    private void moveUp(int index) {
        // Index 0 is already on top and other out-of-range values change nothing, so neither the
        // order nor the flag moves.
        if (index <= 0 || index >= mItems.size()) {
            return;
        }
        // remove returns the entry, which is reinserted one place higher: with [A, B, C] and index
        // 2 this gives [A, C, B].
        mItems.add(index - 1, mItems.remove(index));
        mNames.add(index - 1, mNames.remove(index));
        mAdapter.notifyDataSetChanged();
        mChanged = true;
    }

    @Override
    public void finish() {
        if (mChanged) {
            // Cleared first so a second call to finish does not save and announce the same order
            // again.
            mChanged = false;
            MainComponentUtils.saveStringToStorage(this, KEY_SHOW_ITEMS, new JSONArray(mItems).toString());
            String sourceUri = encodedSourceUri();
            Intent data = new Intent();
            data.putExtra(KEY_SOURCE_URI, sourceUri);
            setResult(RESULT_OK, data);
            MapScriptable<String, Object> param = new MapScriptable<String, Object>();
            param.put(KEY_SOURCE_URI, sourceUri);
            AppFactory.instance().triggerEvent(this, MainContainerConstant.TAGS_IS_MODIFIED, param);
        }
        super.finish();
    }

    /**
     * The container compares source_uri with URL-encoded page urls, so it is sent encoded.
     */
    private String encodedSourceUri() {
        String sourceUri = getIntent().getStringExtra(KEY_SOURCE_URI);
        if (sourceUri == null) {
            return null;
        }
        try {
            // A value such as "a b/c" is sent as "a+b%2Fc"; if the charset lookup fails the raw
            // text is sent instead.
            return URLEncoder.encode(sourceUri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return sourceUri;
        }
    }
}
