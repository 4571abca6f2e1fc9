/*
 * Blurs a bitmap by running boxPass four times, twice along rows and then twice along columns. The
 * passes alternate between two int buffers, so the result ends back in pix. The two passes in each
 * direction use windows skewed opposite ways, so together they centre on each pixel.
 */
package com.raltevik.stumusic.util;

import android.graphics.Bitmap;

/**
 * 模糊：每个方向做两遍盒式模糊，合成三角权重（与 stack blur 相同）
 */
public class StackBlur {

    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        // Blurs in place only when reuse is allowed and src is mutable; otherwise it works on an
        // ARGB_8888 copy, which is returned even for a radius below 1.
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Radius 5 splits into a=2 and b=3: windows [i-2,i+3] and then [i-3,i+2], each 6 wide,
        // together reaching i-5 to i+5.
        int a = radius / 2;
        int b = radius - a;
        boxPass(pix, tmp, w, h, 1, w, a, b);
        boxPass(tmp, pix, w, h, 1, w, b, a);
        // Column passes: len is h, step w moves down one row, and stride 1 moves to the next
        // column.
        boxPass(pix, tmp, h, w, w, 1, a, b);
        boxPass(tmp, pix, h, w, w, 1, b, a);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 沿每条线（长 len，相邻像素间隔 step，线间隔 stride）取 [i-left, i+right] 的均值，边缘取端点值
    private static void boxPass(int[] in, int[] out, int len, int lines, int step, int stride, int left, int right) {
        int n = left + right + 1;
        int half = n / 2;
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -left; i <= right; i++) {
                int p = in[base + clamp(i, len) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is the rounded mean (sum+half)/n. The window then slides by adding
                // pixel i+right+1 and removing i-left, both clamped to the line's ends.
                out[base + i * step] = ((sa + half) / n) << 24 | ((sr + half) / n) << 16 | ((sg + half) / n) << 8 | (sb + half) / n;
                int pOut = in[base + clamp(i - left, len) * step];
                int pIn = in[base + clamp(i + right + 1, len) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
