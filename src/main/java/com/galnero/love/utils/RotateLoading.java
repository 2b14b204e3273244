/*
 * Draws the spinner from the time since start() rather than from an animator: start() sets started
 * and records startTime, onDraw turns the elapsed time into an angle, and each drawn frame asks
 * for the next one until stop() clears the flag. onMeasure asks for a 48dp square, which the
 * parent's spec may enlarge, shrink or replace.
 */
package com.galnero.love.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: two opposite arcs that spin between start() and stop().
 */
public class RotateLoading extends View {

    /**
     * Converted to pixels by screen density in onMeasure; at density 2 this gives 96px.
     */
    private static final int DEFAULT_SIZE_DP = 48;
    /**
     * Length of one full turn; the angle repeats every 1000ms.
     */
    private static final long TURN_MILLIS = 1000;
    /**
     * Each arc covers 100 degrees, so the two opposite arcs leave two 80-degree gaps.
     */
    private static final float SWEEP = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private boolean started;
    private long startTime;

    public RotateLoading(Context context) {
        super(context);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.parseColor("#E91E63"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Starts spinning; calling it while already spinning keeps the current motion.
     */
    public void start() {
        if (!started) {
            started = true;
            startTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    /**
     * Stops spinning and clears the arcs.
     */
    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize keeps the default under UNSPECIFIED, caps it at the AT_MOST size and gives
        // way to an EXACTLY size.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller content side is used, so the arcs stay circular in a non-square view and are
        // centred on the longer side.
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        // The stroke is drawn centred on the arc, so the bounds are inset by half a stroke to keep
        // it inside the square: size 96 gives stroke 8 and bounds 88 wide, starting 4px in.
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (width - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - size) / 2f + stroke / 2f;
        arcBounds.set(left, top, left + size - stroke, top + size - stroke);

        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Elapsed 1250ms gives 250 % 1000 = 250, so 250 * 360 / 1000 = 90 degrees.
        float angle = (elapsed % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(arcBounds, angle, SWEEP, false, paint);
        canvas.drawArc(arcBounds, angle + 180f, SWEEP, false, paint);

        // Drawing stops by itself while the view is hidden or detached.
        postInvalidateOnAnimation();
    }
}
