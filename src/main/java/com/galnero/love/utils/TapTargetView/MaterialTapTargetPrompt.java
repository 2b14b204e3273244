/*
 * Builder writes straight into one prompt instance, create() returns it, and show() attaches a
 * full-screen PromptView to the activity's decor view. PromptView reads the outer prompt's fields
 * directly; the texts are read once, in its constructor, while target, padding and the Back flag
 * are read again on each layout, draw, touch or key event. Every exit goes through finish(), which
 * cancels the reveal, detaches the view and only then calls the listener. A null promptView marks
 * the prompt as not showing, so show() is ignored while it is showing and finish() is ignored
 * while it is not.
 */
package com.galnero.love.utils.TapTargetView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A tutorial overlay over an activity: it darkens the screen, rings one target view and shows a
 * primary and a secondary text next to it. A tap inside the ring ends it with STATE_FOCAL_PRESSED,
 * a tap elsewhere (or Back, when enabled) with STATE_DISMISSED; the listener is told after the
 * overlay is gone.
 */
public class MaterialTapTargetPrompt {
    /**
     * These two values are the only states passed to the listener.
     */
    public static final int STATE_FOCAL_PRESSED = 3;
    public static final int STATE_DISMISSED = 5;

    private final Activity activity;
    private View target;
    /**
     * Pixels added to the ring radius around the target.
     */
    private int focalPadding;
    private CharSequence primaryText;
    private CharSequence secondaryText;
    private boolean backButtonDismissEnabled;
    private Interpolator interpolator;
    private PromptStateChangeListener listener;
    /**
     * Null whenever the overlay is not attached.
     */
    private PromptView promptView;

    private MaterialTapTargetPrompt(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the overlay to the activity's window and gives it focus so that it gets Back.
     */
    public void show() {
        if (promptView != null) {
            return;
        }
        // The overlay is added to the decor view with full-size params, so it covers the
        // activity's content.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        promptView = new PromptView(activity);
        decor.addView(promptView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay needs focus to receive key events, which is how onKeyDown sees Back.
        promptView.requestFocus();
        promptView.startReveal();
    }

    private void finish(int state) {
        if (promptView == null) {
            return;
        }
        // The field is cleared before the view is removed and the listener is called, so a second
        // touch or key event is ignored and the listener can call show() again to attach a new
        // overlay.
        PromptView view = promptView;
        promptView = null;
        view.stopReveal();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (listener != null) {
            listener.onPromptStateChanged(this, state);
        }
    }

    /**
     * Told when the prompt ends: state 3 when the target was tapped, 5 when it was dismissed.
     */
    public interface PromptStateChangeListener {
        void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state);
    }

    /**
     * Collects the settings of a prompt for one activity.
     */
    public static class Builder {
        private final MaterialTapTargetPrompt prompt;

        public Builder(Activity activity) {
            prompt = new MaterialTapTargetPrompt(activity);
        }

        public Builder setTarget(View target) {
            prompt.target = target;
            return this;
        }

        public Builder setFocalPadding(int dimenResId) {
            // Takes a dimension resource id, not a pixel value, and converts it with
            // getDimensionPixelSize.
            prompt.focalPadding = prompt.activity.getResources().getDimensionPixelSize(dimenResId);
            return this;
        }

        public Builder setPrimaryText(CharSequence text) {
            prompt.primaryText = text;
            return this;
        }

        public Builder setSecondaryText(CharSequence text) {
            prompt.secondaryText = text;
            return this;
        }

        public Builder setBackButtonDismissEnabled(boolean enabled) {
            prompt.backButtonDismissEnabled = enabled;
            return this;
        }

        public Builder setAnimationInterpolator(Interpolator interpolator) {
            prompt.interpolator = interpolator;
            return this;
        }

        public Builder setPromptStateChangeListener(PromptStateChangeListener listener) {
            prompt.listener = listener;
            return this;
        }

        public MaterialTapTargetPrompt create() {
            // Returns the same instance on every call, so settings made later through the builder
            // still reach it.
            return prompt;
        }
    }

    /**
     * The overlay: dark background, a ring around the target and the two texts above or below it.
     */
    private class PromptView extends FrameLayout {
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint focalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path backgroundPath = new Path();
        private final LinearLayout textBox;
        private final int margin;
        /**
         * Reused buffer for getLocationInWindow, filled once for the target and once for the
         * overlay.
         */
        private final int[] location = new int[2];
        private float centerX, centerY, radius;
        /**
         * Stays 1 when no interpolator is set, so the ring is drawn at full size from the start.
         */
        private float revealScale = 1f;
        private ValueAnimator revealAnimator;

        PromptView(Context context) {
            super(context);
            setWillNotDraw(false);
            setFocusable(true);
            setFocusableInTouchMode(true);
            // Used both as the text box's side inset and as the gap between the ring and the text.
            margin = dp(24);

            backgroundPaint.setColor(Color.argb(220, 0, 0, 0));
            focalPaint.setColor(Color.argb(40, 255, 255, 255));
            ringPaint.setColor(Color.WHITE);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(dp(3));

            textBox = new LinearLayout(context);
            textBox.setOrientation(LinearLayout.VERTICAL);
            // A null text is skipped, so the box can hold one, two or no lines.
            addText(context, primaryText, 20);
            addText(context, secondaryText, 16);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(textBox, params);
        }

        private void addText(Context context, CharSequence text, int sizeSp) {
            if (text == null) {
                return;
            }
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            textView.setText(text);
            textView.setPadding(0, dp(4), 0, dp(4));
            textBox.addView(textView);
        }

        private int dp(int value) {
            return Math.round(value * getResources().getDisplayMetrics().density);
        }

        /** Finds the target's centre and ring radius in this view's coordinates. */
        private void locateTarget() {
            if (target == null) {
                return;
            }
            // Both locations are in window coordinates, so their difference places the target
            // inside the overlay. Example: a target at (100, 300) of size 80x40, with the overlay
            // at (0, 24), gives centre (140, 296) and radius 40 + focalPadding.
            target.getLocationInWindow(location);
            float targetX = location[0];
            float targetY = location[1];
            getLocationInWindow(location);
            centerX = targetX - location[0] + target.getWidth() / 2f;
            centerY = targetY - location[1] + target.getHeight() / 2f;
            radius = Math.max(target.getWidth(), target.getHeight()) / 2f + focalPadding;
        }

        void startReveal() {
            if (interpolator == null) {
                return;
            }
            // The ring grows from 60% to full size over 300ms.
            revealAnimator = ValueAnimator.ofFloat(0.6f, 1f);
            revealAnimator.setDuration(300);
            revealAnimator.setInterpolator(interpolator);
            revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    revealScale = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            revealAnimator.start();
        }

        void stopReveal() {
            if (revealAnimator != null) {
                revealAnimator.cancel();
                revealAnimator = null;
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int height = bottom - top;
            // Only the text box is placed here; its size comes from FrameLayout's own measuring,
            // with match-parent width less the two margins.
            int boxHeight = textBox.getMeasuredHeight();
            int boxTop;
            if (target == null) {
                boxTop = (height - boxHeight) / 2;
            } else {
                locateTarget();
                // A target in the upper half puts the text below the ring, otherwise above it.
                // Example: height 1000, centerY 296, radius 50 and margin 48 give boxTop 394.
                if (centerY < height / 2f) {
                    boxTop = (int) (centerY + radius) + margin;
                } else {
                    boxTop = (int) (centerY - radius) - margin - boxHeight;
                }
                // Keeps the box on screen; if the box is taller than the overlay, height -
                // boxHeight is negative and boxTop becomes 0.
                boxTop = Math.max(0, Math.min(boxTop, height - boxHeight));
            }
            textBox.layout(margin, boxTop, margin + textBox.getMeasuredWidth(), boxTop + boxHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With no target there is no ring, just the full dark layer.
            if (target == null) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
                return;
            }
            // The target is located again on each draw, so the hole follows the target's position
            // whenever the overlay is redrawn.
            locateTarget();
            float drawRadius = radius * revealScale;
            // The dark background leaves a hole where the target shows through.
            backgroundPath.reset();
            // With EVEN_ODD the circle lies inside both the rectangle and itself, so it is left
            // unfilled.
            backgroundPath.setFillType(Path.FillType.EVEN_ODD);
            backgroundPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            backgroundPath.addCircle(centerX, centerY, drawRadius, Path.Direction.CW);
            canvas.drawPath(backgroundPath, backgroundPaint);
            // A translucent white fill inside the hole, then the white ring stroke on top of it.
            canvas.drawCircle(centerX, centerY, drawRadius, focalPaint);
            canvas.drawCircle(centerX, centerY, drawRadius, ringPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The prompt ends on the first ACTION_DOWN, and every event is consumed, so nothing
            // under the overlay gets the touch. The hit test uses the full radius, not the drawn
            // radius, so during the reveal a tap just outside the visible ring still counts as on
            // the target.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                boolean onTarget = false;
                if (target != null) {
                    locateTarget();
                    float dx = event.getX() - centerX;
                    float dy = event.getY() - centerY;
                    onTarget = dx * dx + dy * dy <= radius * radius;
                }
                finish(onTarget ? STATE_FOCAL_PRESSED : STATE_DISMISSED);
            }
            return true;
        }

        @Override
        public boolean performClick() {
            // A click that comes through performClick rather than a touch counts as a dismissal.
            super.performClick();
            finish(STATE_DISMISSED);
            return true;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && backButtonDismissEnabled) {
                finish(STATE_DISMISSED);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Back's key-up is consumed whenever Back dismissal is enabled, matching the key-down
            // handled above.
            if (keyCode == KeyEvent.KEYCODE_BACK && backButtonDismissEnabled) {
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
    }
}
