/*
 * Stand-in for AdGeneration's DisplayUtils (not served): dp to pixels by the screen's density.
 */
package com.socdm.d.adgeneration.utils;

import android.content.res.Resources;

public class DisplayUtils {
    public static int getPixels(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
