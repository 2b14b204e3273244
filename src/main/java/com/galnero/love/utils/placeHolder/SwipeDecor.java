package com.galnero.love.utils.placeHolder;

/**
 * How the cards of a SwipeDirectionalView look: their size, gravity and top padding, how much
 * smaller each card below the top one is, and the layouts shown on a card while it is dragged
 * right (swipe in) or left (swipe out).
 */
public class SwipeDecor {
    private int viewWidth;
    private int viewHeight;
    private int viewGravity;
    private int paddingTop;
    private float relativeScale;
    private int swipeInMsgLayoutId;
    private int swipeOutMsgLayoutId;

    public SwipeDecor setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }

    public SwipeDecor setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        return this;
    }

    public SwipeDecor setViewGravity(int viewGravity) {
        this.viewGravity = viewGravity;
        return this;
    }

    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int swipeInMsgLayoutId) {
        this.swipeInMsgLayoutId = swipeInMsgLayoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int swipeOutMsgLayoutId) {
        this.swipeOutMsgLayoutId = swipeOutMsgLayoutId;
        return this;
    }

    int getViewWidth() {
        return viewWidth;
    }

    int getViewHeight() {
        return viewHeight;
    }

    int getViewGravity() {
        return viewGravity;
    }

    int getPaddingTop() {
        return paddingTop;
    }

    float getRelativeScale() {
        return relativeScale;
    }

    int getSwipeInMsgLayoutId() {
        return swipeInMsgLayoutId;
    }

    int getSwipeOutMsgLayoutId() {
        return swipeOutMsgLayoutId;
    }
}
