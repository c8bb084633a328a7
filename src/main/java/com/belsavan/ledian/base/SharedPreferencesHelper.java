/*
 * Wraps one private SharedPreferences file named after the package. It has typed getters and
 * setters for booleans and strings, plus object storage that turns values into JSON text with
 * fastjson on write and parses them back on read. All writes use apply.
 */
package com.belsavan.ledian.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * The app's SharedPreferences; objects are stored as fastjson text.
 */
public class SharedPreferencesHelper {

    private SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        // Named after the package, so every helper instance shares the same file.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // Missing keys read as false.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        // apply writes to memory at once and to disk in the background, so a read right after sees
        // the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        return JSON.parseObject(preferences.getString(key, null), clazz);
    }

    public void setObject(String key, Object value) {
        // Serializes with fastjson's defaults; getObject with the same class reads it back.
        preferences.edit().putString(key, JSON.toJSONString(value)).apply();
    }
}
