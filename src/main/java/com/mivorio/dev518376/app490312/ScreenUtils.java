/*
 * Reads two layout resources: whether the grid should adapt its column count to the screen, and
 * the base width, rounded to whole pixels, that the count is designed for.
 */
package com.mivorio.dev518376.app490312;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static boolean shouldAdaptColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adapt_columns);
    }

    /**
     * The width, in pixels, that the base column count is designed for.
     */
    public static int getBaseWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.column_base_width);
    }
}
