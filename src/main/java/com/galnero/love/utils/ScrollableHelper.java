package com.galnero.love.utils;

import android.view.View;

/**
 * Holds the contract of a screen that can hand out the view it scrolls.
 */
public class ScrollableHelper {

    /**
     * Implemented by screens (BaseFragment) that expose their scrolling view.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
