package app.core.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.norvirex.norvirex.R;

import java.util.HashMap;
import java.util.Map;

/** Colours for chart data sets (the app's chart palette), and the main colour of an image. */
public final class ChartColors {

    private ChartColors() {
    }

    /** The chart palette, one colour per slice or bar set, in order. */
    public static int[] getColors(Context context) {
        TypedArray palette = context.getResources().obtainTypedArray(R.array.core_chart_colors);
        try {
            int[] colors = new int[palette.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = ContextCompat.getColor(context, palette.getResourceId(i, R.color.core_chart_1));
            }
            return colors;
        } finally {
            palette.recycle();
        }
    }

    public static int[] getChartColors(Context context) {
        return getColors(context);
    }

    /**
     * The colour most of the image has: pixels of a small copy are grouped by coarse colour (four
     * bits a channel, near-transparent ones left out) and the biggest group's average is given.
     */
    public static int getDominantColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return Color.TRANSPARENT;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.min(32, bitmap.getWidth()), Math.min(32, bitmap.getHeight()), true);
        Map<Integer, long[]> groups = new HashMap<>();
        long[] best = null;
        for (int y = 0; y < small.getHeight(); y++) {
            for (int x = 0; x < small.getWidth(); x++) {
                int pixel = small.getPixel(x, y);
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int key = ((Color.red(pixel) >> 4) << 8) | ((Color.green(pixel) >> 4) << 4) | (Color.blue(pixel) >> 4);
                long[] sum = groups.get(key);
                if (sum == null) {
                    sum = new long[4];
                    groups.put(key, sum);
                }
                sum[0]++;
                sum[1] += Color.red(pixel);
                sum[2] += Color.green(pixel);
                sum[3] += Color.blue(pixel);
                if (best == null || sum[0] > best[0]) {
                    best = sum;
                }
            }
        }
        if (small != bitmap) {
            small.recycle();
        }
        if (best == null) {
            return Color.TRANSPARENT;
        }
        return Color.rgb((int) (best[1] / best[0]), (int) (best[2] / best[0]), (int) (best[3] / best[0]));
    }
}
