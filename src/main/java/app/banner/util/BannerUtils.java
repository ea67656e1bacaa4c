package app.banner.util;

import android.content.res.Resources;

/**
 * Utility methods for the banner.
 */
public class BannerUtils {

    /**
     * Converts dp to px using device density.
     *
     * @param dp Density-independent pixels
     * @return Converted pixels
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 20 dp at density 2.625 gives 52.5, stored
        // as 53.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Wraps a position into the range of the item count.
     *
     * @param position Page position
     * @param count    Total number of items
     * @return Wrapped position, or 0 when there are no items
     */

    public static int wrapIndex(int position, int count) {
        // The result lies in [0, count) only for position >= -count, e.g. count 3: 7 gives 1, -1
        // gives 2, -4 gives -1.
        return count == 0 ? 0 : (position + count) % count;
    }
}
