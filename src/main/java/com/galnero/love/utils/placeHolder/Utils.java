/*
 * Converts dp to whole pixels with the system display density, for example 50 dp at density 2.75
 * gives 137.5, rounded to 138, and reads the default display's size into a new Point.
 */
package com.galnero.love.utils.placeHolder;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Size helpers for laying out the swipe cards.
 */
public class Utils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Point getDisplaySize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
