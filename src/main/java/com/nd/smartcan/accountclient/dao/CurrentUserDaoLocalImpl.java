package com.nd.smartcan.accountclient.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Base64;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps the signed-in user in this app's private preferences (the table of UCManagerConstant). */
public class CurrentUserDaoLocalImpl implements CurrentUserDao {
    private static final String TAG = "CurrentUserDao";
    private static final String KEY_UID = "uid";
    private static final String KEY_USER = "user";

    @Override
    public CurrentUser get() {
        return decode(prefs().getString(KEY_USER, null));
    }

    @Override
    public void save(CurrentUser user) {
        prefs().edit().putLong(KEY_UID, user.getUser().getUid()).putString(KEY_USER, encode(user)).apply();
    }

    /** Forgets the kept user if it is this one. */
    @Override
    public void delete(long uid) {
        if (prefs().getLong(KEY_UID, -1) == uid) {
            prefs().edit().clear().apply();
        }
    }

    private static SharedPreferences prefs() {
        return AppContextUtils.getContext().getSharedPreferences(UCManagerConstant.getTableName(), Context.MODE_PRIVATE);
    }

    /**
     * The user as text: the wall-clock time of its sign-in, then the serialized user. The sign-in
     * time is kept on the wall clock because elapsedRealtime starts again at each boot.
     */
    static String encode(CurrentUser user) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeLong(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - user.getLoginTime()));
            out.writeObject(user);
        } catch (IOException e) {
            throw new IllegalStateException("cannot serialize the current user", e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** The user of {@link #encode}, its sign-in time moved onto this boot's elapsedRealtime; null if unreadable. */
    static CurrentUser decode(String text) {
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            long loginWallTime = in.readLong();
            CurrentUser user = (CurrentUser) in.readObject();
            user.setLoginTime(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - loginWallTime));
            return user;
        } catch (IOException | ClassNotFoundException | ClassCastException | IllegalArgumentException e) {
            Logger.w(TAG, "the kept user cannot be read: " + e);
            return null;
        }
    }
}
