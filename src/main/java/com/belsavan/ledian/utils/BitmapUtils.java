/*
 * Renders an off-screen View to an ARGB bitmap, and writes a bitmap as JPEG into the public
 * pictures folder or, when that cannot be used, the app's own external pictures folder, returning
 * the path or null.
 */
package com.belsavan.ledian.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.belsavan.ledian.base.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 把一个未显示的View（例如刚inflate出来的）画成Bitmap：先按内容测量、布局，再绘制
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view take its own wanted size; a view that wants no size measures
        // 0, and createBitmap throws for a zero width or height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Four bytes per pixel: a 1080 by 1920 view takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 把图片以JPG保存到 公共图片目录/dirName/fileName，公共目录不可写时保存到应用自己的外部图片目录
     *
     * @return 保存的文件路径，保存失败时为null
     */
    public static String writeBimapToJPGFile(Bitmap bitmap, String fileName, String dirName, int quality) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
        // Falls back when storage is not mounted, the folder cannot be made, or it is not
        // writable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = new File(MyApp.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES), dirName);
            // The result of mkdirs is not read; if the folder is still missing, FileOutputStream
            // throws FileNotFoundException, an IOException, and the method returns null.
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // An existing file with the same name is overwritten; try-with-resources closes the stream
        // on both paths.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // quality runs from 0 to 100, higher keeping more detail and giving a larger file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
