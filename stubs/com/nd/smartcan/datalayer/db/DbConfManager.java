package com.nd.smartcan.datalayer.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.datalayer.db.DbConfManager: remembers, in the
 * application's SharedPreferences, the version of each table definition applied with updateTable.
 * A definition is JSON text {@code {"name": "<table>", "version": <int>, ...}}.
 */
public final class DbConfManager {
    private static final DbConfManager INSTANCE = new DbConfManager();

    private DbConfManager() {
    }

    public static DbConfManager shareInstance() {
        return INSTANCE;
    }

    /** The version last applied for the table, 0 when none was. */
    public int getVersion(String tableName) {
        return prefs().getInt(tableName, 0);
    }

    public void updateTable(String tableJson) {
        try {
            JSONObject table = new JSONObject(tableJson);
            prefs().edit().putInt(table.getString("name"), table.getInt("version")).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a table definition: " + tableJson, e);
        }
    }

    private static SharedPreferences prefs() {
        return AppContextUtils.getContext().getSharedPreferences("db_conf", Context.MODE_PRIVATE);
    }
}
