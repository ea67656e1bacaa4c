/*
 * Converts dp to pixels by passing straight to DensityUtils.dpToPx.
 */
package app.util.screen;

import app.feedback.DensityUtils;

public class ScreenUtils {

    public static int dpToPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }
}
