/*
 * Mutable holder that pairs a file path with a selection flag.
 */
package com.galnero.love.utils;

public class CustomGallery {
    public boolean isSeleted = false;
    public String sdcardPath;
}
