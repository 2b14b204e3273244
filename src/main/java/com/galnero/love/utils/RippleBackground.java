package com.galnero.love.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that, while its ripple animation runs, draws circles growing out of its centre
 * and fading behind its children.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_MILLIS = 3000;
    private static final int RIPPLE_COLOR = Color.parseColor("#E91E63");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    /**
     * Starts the ripples; calling it while they run changes nothing.
     */
    public void startRippleAnimation() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    /**
     * Stops the ripples and clears them; safe to call when they are not running.
     */
    public void stopRippleAnimation() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        if (maxRadius <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Each ripple is a third of a cycle behind the previous one.
            float phase = ((elapsed % RIPPLE_MILLIS) / (float) RIPPLE_MILLIS
                    + i / (float) RIPPLE_COUNT) % 1f;
            paint.setColor(RIPPLE_COLOR);
            paint.setAlpha(Math.round((1f - phase) * 120));
            canvas.drawCircle(centerX, centerY, phase * maxRadius, paint);
        }
        // Drawing stops by itself while the layout is hidden or detached.
        postInvalidateOnAnimation();
    }
}
