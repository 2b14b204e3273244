package com.galnero.love.utils.placeHolder.listeners;

/**
 * Told each time a card leaves a SwipeDirectionalView, with the number of cards left.
 */
public interface ItemRemovedListener {
    void onItemRemoved(int count);
}
