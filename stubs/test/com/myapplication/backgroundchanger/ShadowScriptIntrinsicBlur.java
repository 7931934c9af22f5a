// Stand-in for RenderScript's blur, which Robolectric does not run: a Robolectric shadow that blurs the
// input allocation's bitmap into the output's for real, a Gaussian with the radius given.
package com.myapplication.backgroundchanger;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {

    @RealObject
    ScriptIntrinsicBlur realBlur;
    private float radius = 5f;

    /**
     * Any radius is kept here, unlike Android's ScriptIntrinsicBlur, which throws
     * RSIllegalArgumentException when the radius is zero or less, or above 25.
     */
    @Implementation
    protected void setRadius(float radius) {
        this.radius = radius;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        Bitmap in = ReflectionHelpers.getField(ReflectionHelpers.getField(realBlur, "mInput"), "mBitmap");
        Bitmap out = ReflectionHelpers.getField(aout, "mBitmap");
        int width = in.getWidth();
        int height = in.getHeight();
        int[] pixels = new int[width * height];
        in.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int k = -r; k <= r; k++) {
            kernel[k + r] = (float) Math.exp(-k * k / (2 * sigma * sigma));
            sum += kernel[k + r];
        }
        for (int k = 0; k < kernel.length; k++) {
            kernel[k] /= sum;
        }
        pixels = pass(pass(pixels, width, height, kernel, true), width, height, kernel, false);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    // One direction of the blur; the edge pixels stand in for those beyond the edge
    private static int[] pass(int[] src, int width, int height, float[] kernel, boolean horizontal) {
        int r = kernel.length / 2;
        int[] dst = new int[src.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float[] acc = new float[4];
                for (int k = -r; k <= r; k++) {
                    int c = horizontal ? src[y * width + Math.max(0, Math.min(width - 1, x + k))]
                            : src[Math.max(0, Math.min(height - 1, y + k)) * width + x];
                    for (int ch = 0; ch < 4; ch++) {
                        acc[ch] += ((c >>> (8 * ch)) & 0xff) * kernel[k + r];
                    }
                }
                for (int ch = 0; ch < 4; ch++) {
                    dst[y * width + x] |= Math.min(255, Math.round(acc[ch])) << (8 * ch);
                }
            }
        }
        return dst;
    }
}
