/*
 * Callback that reports the clicked view, its position, and whether the press was long.
 */
package com.galnero.love.utils;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
