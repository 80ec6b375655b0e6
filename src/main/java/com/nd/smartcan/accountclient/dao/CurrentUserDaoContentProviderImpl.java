package com.nd.smartcan.accountclient.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Reads and writes the signed-in user through the content provider of the single sign-on app,
 * so that every app of the device shares one sign-in. Rows: uid, user (as CurrentUserDaoLocalImpl
 * encodes it).
 */
public class CurrentUserDaoContentProviderImpl implements CurrentUserDao {
    private static final Uri URI = Uri.parse("content://com.nd.smartcan.account.provider/current_user");

    @Override
    public CurrentUser get() {
        try (Cursor cursor = resolver().query(URI, new String[]{"user"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? CurrentUserDaoLocalImpl.decode(cursor.getString(0)) : null;
        }
    }

    @Override
    public void save(CurrentUser user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUser().getUid());
        values.put("user", CurrentUserDaoLocalImpl.encode(user));
        resolver().insert(URI, values);
    }

    @Override
    public void delete(long uid) {
        resolver().delete(URI, "uid=?", new String[]{String.valueOf(uid)});
    }

    private static ContentResolver resolver() {
        return AppContextUtils.getContext().getContentResolver();
    }
}
