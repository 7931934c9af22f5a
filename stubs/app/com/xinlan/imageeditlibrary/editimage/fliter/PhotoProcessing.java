// Stand-in for the native filters of com.xinlan.imageeditlibrary (not served): the same filter numbers,
// each a per-pixel change of its own, in Java.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {

    private static final int MOSAIC_BLOCK = 8;

    // 1 Soft, 2 Black, 3 Classic, 4 Gorgeous, 5 Retro, 6 Grace, 7 Film, 8 Memory, 9 Yogurt, 10 Fleeting, 11 Shine, 12 Mosaic;
    // any other number leaves the photo as it is
    public static Bitmap filterPhoto(Bitmap bitmap, int position) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float y = 0.299f * r + 0.587f * g + 0.114f * b;
            float[] rgb;
            switch (position) {
                case 1: rgb = new float[]{40 + 0.85f * r, 40 + 0.85f * g, 40 + 0.85f * b}; break;
                case 2: rgb = new float[]{y, y, y}; break;
                case 3: rgb = new float[]{0.393f * r + 0.769f * g + 0.189f * b, 0.349f * r + 0.686f * g + 0.168f * b, 0.272f * r + 0.534f * g + 0.131f * b}; break;
                case 4: rgb = new float[]{y + 1.6f * (r - y), y + 1.6f * (g - y), y + 1.6f * (b - y)}; break;
                case 5: rgb = new float[]{30 + 0.9f * r, 20 + 0.85f * g, 10 + 0.7f * b}; break;
                case 6: rgb = new float[]{20 + r, g, 30 + 0.9f * b}; break;
                case 7: rgb = new float[]{128 + 1.4f * (r - 128), 128 + 1.4f * (g - 128), 128 + 1.4f * (b - 128)}; break;
                case 8: rgb = new float[]{20 + (r + y) / 2, 10 + (g + y) / 2, (b + y) / 2}; break;
                case 9: rgb = new float[]{77 + 0.7f * r, 77 + 0.7f * g, 77 + 0.7f * b}; break;
                case 10: rgb = new float[]{r * r / 255, g, 80 + 0.6f * b}; break;
                case 11: rgb = new float[]{1.3f * r, 1.3f * g, 1.3f * b}; break;
                case 12: {
                    int x = i % width / MOSAIC_BLOCK * MOSAIC_BLOCK, row = i / width / MOSAIC_BLOCK * MOSAIC_BLOCK;
                    // the block's first pixel is not changed before it is read
                    pixels[i] = pixels[row * width + x];
                    continue;
                }
                default: continue;
            }
            pixels[i] = (c & 0xff000000) | clamp(rgb[0]) << 16 | clamp(rgb[1]) << 8 | clamp(rgb[2]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
