/*
 * Stand-in for picasso-transformations' BlurTransformation (jp.wasabeef.picasso.transformations,
 * not served): blurs the image with a box blur (one horizontal and one vertical pass, edge pixels
 * repeated) of a fixed radius.
 */
package jp.wasabeef.picasso.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    private static final int RADIUS = 25;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, rows, width, height, 1, width);
        blur(rows, pixels, height, width, width, 1);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // Picasso wants the source recycled when a new bitmap is returned.
        source.recycle();
        return blurred;
    }

    /**
     * Averages each pixel with RADIUS neighbours on either side along lines of count pixels, step
     * apart; line l starts at l * lineStep.
     */
    private static void blur(int[] in, int[] out, int count, int lines, int step, int lineStep) {
        int size = 2 * RADIUS + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int p = in[base + clamp(i, count) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < count; i++) {
                out[base + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                int add = in[base + clamp(i + RADIUS + 1, count) * step];
                int drop = in[base + clamp(i - RADIUS, count) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }

    @Override
    public String key() {
        return "BlurTransformation(radius=" + RADIUS + ")";
    }
}
