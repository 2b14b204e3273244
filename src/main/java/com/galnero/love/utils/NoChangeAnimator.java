/*
 * The default RecyclerView animator with change animations turned off, so updated items redraw
 * without a cross-fade.
 */
package com.galnero.love.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class NoChangeAnimator extends DefaultItemAnimator {
    public NoChangeAnimator() {
        setSupportsChangeAnimations(false);
    }
}
