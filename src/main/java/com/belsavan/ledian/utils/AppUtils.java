/*
 * Gives one identifier per install, made on first use and stored in private SharedPreferences
 * under a fixed name and key.
 */
package com.belsavan.ledian.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 应用相关工具
 */
public class AppUtils {
    private static final String PREFS_NAME = "app_device";
    private static final String KEY_UUID = "device_uuid";

    /**
     * 设备唯一标识：第一次调用时生成一个UUID并保存，之后一直返回同一个值
     */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        // Clearing app data or reinstalling removes the stored value, so a new UUID is made.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so later calls in this process read the same value.
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
