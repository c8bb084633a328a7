/*
 * Measures the internal and external cache folders recursively and formats the byte total, and
 * empties both folders; the external one is used only while storage is mounted.
 */
package com.belsavan.ledian.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存的大小和清除
 */
public class CleanMessageUtil {

    /**
     * 缓存大小（内部缓存目录加外部缓存目录），例如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null, which getFolderSize counts as 0 bytes.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清空内部和外部缓存目录里的内容
     */
    public static void clearAllCache(Context context) {
        // Deletes only what is inside, so the cache folders themselves stay.
        deleteDirContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContents(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subfolder is emptied first because File.delete fails on a folder that is not
                // empty.
                deleteDirContents(child);
            }
            // A false result from delete is not read, so a file that cannot be deleted is left
            // without any report.
            child.delete();
        }
    }

    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        if (file == null) {
            return size;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file or on an I/O error, so such an argument counts
        // as 0 bytes.
        if (fileList == null) {
            return size;
        }
        for (File f : fileList) {
            if (f.isDirectory()) {
                size += getFolderSize(f);
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * 字节数格式化为 B、KB、MB、GB、TB
     */
    private static String getFormatSize(long size) {
        // Example: 900 bytes gives 900B, with no decimals.
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int i = 0;
        // Divides until the value is below 1024 or TB is reached. Example: 1,310,720 bytes is 1280
        // KB, then 1.25, shown as 1.25MB; anything past TB stays in TB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Rounded HALF_UP to two places, so exactly 1024 bytes shows as 1.00KB.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }
}
