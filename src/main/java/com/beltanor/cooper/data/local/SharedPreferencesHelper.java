/*
 * Wraps one app-wide SharedPreferences file in a lazily built singleton with typed put and get
 * methods for strings, ints, booleans and longs, plus a clear. getInstance must run first: it sets
 * the file name, opens the file through the application context and keeps one static Editor that
 * every write reuses. Each write calls apply, so a get that follows already sees the new value
 * while the disk write finishes in the background.
 */
package com.beltanor.cooper.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;

public class SharedPreferencesHelper {

    /**
     * Null until the first getInstance call fills it in, so reading it earlier yields null.
     */
    public static String QOOPER_SHARED_PREFERENCES;
    private static SharedPreferencesHelper mSharedPReferencesHelper;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;

    private SharedPreferencesHelper(Context context, String prefFileName) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        mSharedPreferences = context.getSharedPreferences(prefFileName, 0);
        mEditor = mSharedPreferences.edit();
    }

    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        // The method is synchronized, so two threads can't both see null here and build two
        // helpers; the Context passed on any later call is ignored.
        if (mSharedPReferencesHelper == null) {
            QOOPER_SHARED_PREFERENCES = "com.beltanor.cooper.sliconnect.release" + ".SharedPreferences";
            Timber.v(QOOPER_SHARED_PREFERENCES);
            mSharedPReferencesHelper = new
                    SharedPreferencesHelper(context.getApplicationContext(),
                    QOOPER_SHARED_PREFERENCES);
            Timber.v("initialized SharedPreferencesHelper");
        }
        return mSharedPReferencesHelper;
    }

    public void setSharedPreferenceString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.apply();
    }

    public void setSharedPreferencesInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    public void setSharedPreferenceBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    public void setmSharedPreferencesLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.apply();
    }

    public String getSharedPreferenceString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public int getSharedPreferenceInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public boolean getSharedPreferenceBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public long getSharedPreferencesLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public void clearSharedPreferences() {
        mEditor.clear();
        mEditor.apply();
    }

}
