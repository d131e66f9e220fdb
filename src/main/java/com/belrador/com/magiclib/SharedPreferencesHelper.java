package com.belrador.com.magiclib;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrador.com.magiclib.constant.CommonConstant;
import com.belrador.com.magiclib.constant.DataSaveConstant;

/**
 * Reads and writes the app's preferences file. A missing key gives the CommonConstant default.
 */
public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(DataSaveConstant.SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, CommonConstant.DEFAULT_STR);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, CommonConstant.DEFAULT_INT);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, CommonConstant.DEFAULT_BOOLEAN);
    }

    /**
     * Clears the whole file synchronously, since the caller may exit the process right after.
     */
    public void clearSharedPrefrences() {
        sharedPreferences.edit().clear().commit();
    }
}
