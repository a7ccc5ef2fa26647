/*
 * Converts dp to the nearest whole pixel count with the display's density, e.g. 10 dp at density
 * 1.5 gives 15 px.
 */
package com.selrorex.utils;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.TypedValue;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int convertDpToPx(@NonNull Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
