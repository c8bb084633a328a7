/*
 * Draws a captcha string onto a fixed 240 by 80 bitmap. Each character gets an equal-width cell, a
 * random dark colour, a random skew and a small offset, and six random lines are then drawn over
 * the text. getInstance creates one synchronized, lazily made instance, whose Random is shared by
 * every call; createBitmap itself is not synchronized.
 */
package com.belsavan.ledian.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：把验证码文字画成带干扰线的图片
 */
public class ImageCodeUtils {
    private static final int WIDTH = 240;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 52;
    private static final int LINE_COUNT = 6;

    private static ImageCodeUtils instance;
    private final Random random = new Random();

    private ImageCodeUtils() {
    }

    public static synchronized ImageCodeUtils getInstance() {
        if (instance == null) {
            instance = new ImageCodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // Math.max keeps an empty code from dividing by zero; with four characters, each cell is
        // 60 px wide.
        int cell = WIDTH / Math.max(code.length(), 1);
        for (int i = 0; i < code.length(); i++) {
            String c = String.valueOf(code.charAt(i));
            paint.setColor(randomColor());
            // The skew is one of -0.3 to 0.3, in steps of 0.1.
            paint.setTextSkewX((random.nextInt(7) - 3) / 10f);
            // Centres the glyph in its cell and then jitters it by -3 to 3 px; for i = 1, a 60 px
            // cell and a 30 px glyph, x is 75 plus the jitter.
            float x = i * cell + (cell - paint.measureText(c)) / 2 + random.nextInt(7) - 3;
            // The baseline sits at 40 + 17.3 = 57.3 px, give or take 6 px.
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(13) - 6;
            canvas.drawText(c, x, y, paint);
        }

        // The skew is reset so it does not carry into the lines, which are drawn after the text so
        // that they cross it.
        paint.setTextSkewX(0);
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    // 偏深的颜色，保证在浅色背景上看得清
    private int randomColor() {
        // Each channel stays between 0 and 159, well below the 238 grey of the background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
