/*
 * Decodes images from files or base64 text, shrinks them to a maximum long side, and writes base64
 * data back to a file. The scaling helpers keep the aspect ratio and clamp each side to at least 1
 * pixel.
 */
package com.raltevik.stumusic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、缩放与 base64 转换
 */
public class BitmapUtils {
    // 硬件加速下可绘制的最大边长
    private static final int MAX_HEIGHT = 4096;

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    // 按 2 的幂采样，使长边不超过 maxSize
    public static Bitmap decodeFile(File file, int maxSize) {
        // The first pass reads only the dimensions. For example, 5000x3000 with maxSize 1024
        // doubles the sample to 8 (a 625 px long side), since a sample of 4 still leaves 1250.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    // 等比缩小，使长边不超过 maxSize
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * maxSize / longer),
                Math.max(1, bitmap.getHeight() * maxSize / longer), true);
        // The input is recycled only when a new bitmap was made, so callers must switch to the
        // returned bitmap and stop using the original.
        bitmap.recycle();
        return scaled;
    }

    // 等比缩放到指定宽度
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        // The long cast keeps height*width from overflowing int; 800x600 scaled to width 400 gives
        // a height of 300.
        int height = Math.max(1, (int) ((long) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int getMaxHeight() {
        return MAX_HEIGHT;
    }

    // base64 图片数据转 Bitmap，数据无效时返回 null
    public static Bitmap getBitmap(String base64) {
        try {
            // Bad base64 throws IllegalArgumentException and gives null here; valid base64 that
            // isn't an image also gives null from decodeByteArray.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void saveBase64ToFile(String base64, String path) {
        File file = new File(path);
        // The stream creates or truncates the file before the data is decoded, so bad base64 would
        // leave an empty file; the catch deletes it, as it does a partly written one.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            Logger.error("saveBase64ToFile: " + e);
            file.delete();
        }
    }
}
