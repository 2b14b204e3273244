/*
 * Keeps a stack of cards as children of this FrameLayout, with child 0 as the top card. addView
 * appends each card at the bottom, getChildDrawingOrder reverses drawing so child 0 is drawn over
 * the rest, and arrangeCards rescales and hides cards after each change. A gesture goes from
 * onInterceptTouchEvent to startTracking and drag, and then to release through onTouchEvent;
 * release clicks the card, springs it back or calls doSwipe. The flags tracking and dragging, and
 * the down and base coordinates, are shared by these methods for the length of one gesture.
 * doSwipe removes the card from the children before anything else, so the next card is already
 * child 0 when listeners and arrangeCards run.
 */
package com.galnero.love.utils.placeHolder;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.galnero.love.utils.placeHolder.listeners.ItemRemovedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stack of swipe cards. The card added first is on top (child 0, drawn last); only the top card
 * moves. Dragged past the horizontal threshold, or swiped by doSwipe, it leaves the stack at once:
 * to the right for "in", to the left for "out". A shorter drag springs back and a tap without a
 * drag clicks the card. The fly-out animation only moves the card after it has left the stack.
 */
public class SwipeDirectionalView extends FrameLayout {
    /**
     * doSwipe copies this list before telling the listeners, so a listener may add or remove
     * listeners while it is being told.
     */
    private final List<ItemRemovedListener> itemRemovedListeners = new ArrayList<>();
    /**
     * Maps each card to its message view. getMessage fills it when a card is added; doSwipe drops
     * the card's entry and removeAllViews clears every entry.
     */
    private final Map<View, View> swipeInMsgViews = new HashMap<>();
    private final Map<View, View> swipeOutMsgViews = new HashMap<>();
    /**
     * There is one builder per view, and its setters write straight into this view's fields. A new
     * decor therefore reaches cards that are already in the stack only through the scale reapplied
     * by arrangeCards; their layout params and messages stay as they were.
     */
    private final Builder builder = new Builder();
    /**
     * Reused by startTracking on every down event instead of being allocated each time.
     */
    private final Rect hitRect = new Rect();
    /**
     * The platform touch slop in pixels. A movement inside it counts as a tap, and the swipe
     * messages show only once the card is offset beyond it.
     */
    private final int touchSlop;
    /**
     * Cards at indexes below this count are visible. The rest stay in the stack but are INVISIBLE
     * until they move up.
     */
    private int displayViewCount = 3;
    private boolean undoEnabled;
    // Vertical drags are not a swipe: past this threshold the card still springs back.
    private int swipeVerticalThreshold;
    /**
     * The card's translationX must exceed this many pixels on release for the card to be swiped.
     * The default is 50 dp, so for example 150 px at density 3.
     */
    private int swipeHorizontalThreshold;
    /**
     * The default decor holds only zeros. Cards then match the parent, all cards keep scale 1
     * because relativeScale is 0, and no messages are inflated.
     */
    private SwipeDecor swipeDecor = new SwipeDecor();
    /**
     * The card that was last told onShownOnTop. arrangeCards compares the top card against it, so
     * a card is told once each time it becomes top, not on every rearrange.
     */
    private View topCard;
    /**
     * tracking is set when the down landed on the top card, and dragging once the finger has moved
     * past the slop.
     */
    private boolean tracking;
    private boolean dragging;
    /**
     * downX and downY hold the finger position at the down. baseX and baseY hold the card's
     * translation at that moment, so a drag continues from wherever a cancelled animation left the
     * card.
     */
    private float downX, downY, baseX, baseY;

    public SwipeDirectionalView(Context context) {
        this(context, null);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        swipeHorizontalThreshold = Utils.dpToPx(50);
        swipeVerticalThreshold = Utils.dpToPx(50);
        // Without this setting the framework never calls getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Told by the view when the card reaches the top of the stack and when it is swiped away.
     */
    public interface SwipeCard {
        /**
         * Called from arrangeCards when this card becomes child 0.
         */
        void onShownOnTop();

        /**
         * in is true for a swipe to the right and false for a swipe to the left.
         */
        void onSwipedOut(boolean in);
    }

    /**
     * Sets how the stack behaves and looks; each setter returns the builder.
     */
    public class Builder {

        /**
         * Takes effect at the next arrangeCards, which runs on each addView and each doSwipe.
         */
        public Builder setDisplayViewCount(int count) {
            displayViewCount = count;
            return this;
        }

        public Builder setIsUndoEnabled(boolean enabled) {
            undoEnabled = enabled;
            return this;
        }

        public Builder setSwipeVerticalThreshold(int threshold) {
            swipeVerticalThreshold = threshold;
            return this;
        }

        public Builder setSwipeHorizontalThreshold(int threshold) {
            swipeHorizontalThreshold = threshold;
            return this;
        }

        /**
         * addView reads the decor for each new card and arrangeCards reads it for the scale; cards
         * that were already added keep their params and messages.
         */
        public Builder setSwipeDecor(SwipeDecor decor) {
            swipeDecor = decor;
            return this;
        }
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Listeners are not deduplicated, so a listener added twice is told twice.
     */
    public void addItemRemoveListener(ItemRemovedListener listener) {
        itemRemovedListeners.add(listener);
    }

    /**
     * Puts the card at the bottom of the stack, sized by the SwipeDecor.
     */
    @Override
    public void addView(View card) {
        // A size of 0 or less in the decor means the card fills this view in that direction.
        int width = swipeDecor.getViewWidth() > 0 ? swipeDecor.getViewWidth() : LayoutParams.MATCH_PARENT;
        int height = swipeDecor.getViewHeight() > 0 ? swipeDecor.getViewHeight() : LayoutParams.MATCH_PARENT;
        int gravity = swipeDecor.getViewGravity();
        // Without a horizontal gravity FrameLayout places the card at the left edge. For example,
        // gravity TOP alone becomes TOP|CENTER_HORIZONTAL.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }
        LayoutParams params = new LayoutParams(width, height, gravity);
        params.topMargin = swipeDecor.getPaddingTop();
        // super.addView appends the card as the last child, which is the bottom of the stack.
        super.addView(card, params);
        // Inflates both messages now, hidden, so the setMessageVisible calls during a drag only
        // toggle their visibility.
        getMessage(card, true);
        getMessage(card, false);
        // Rescales every card. Adding to an empty stack also makes this card the top card, which
        // calls its onShownOnTop.
        arrangeCards();
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        swipeInMsgViews.clear();
        swipeOutMsgViews.clear();
        // Clearing topCard means the first card added afterwards is told onShownOnTop, even if it
        // is the same view object as before.
        topCard = null;
        tracking = false;
        dragging = false;
    }

    /**
     * Swipes the top card away: in (to the right) or out (to the left).
     */
    public void doSwipe(boolean in) {
        // Null when the stack is empty, so a swipe button pressed with no cards does nothing.
        View card = getChildAt(0);
        if (card == null) {
            return;
        }
        // Ends the gesture, so later events reaching onTouchEvent neither drag nor release the
        // card that has left.
        tracking = false;
        dragging = false;
        // Stops a spring-back that is still running so it does not compete with the fly-out.
        card.animate().cancel();
        // Shows the message for the chosen direction and hides the other one, even for a button
        // swipe that had no drag.
        setMessageVisible(card, in, true);
        setMessageVisible(card, !in, false);
        // Drops the card's map entries so the maps do not keep removed cards; the message views
        // stay inside the card.
        swipeInMsgViews.remove(card);
        swipeOutMsgViews.remove(card);
        // Removing the card first makes the next card child 0 before the callbacks and
        // arrangeCards run, so listeners get a count that excludes this card.
        removeView(card);
        // The card already has no parent here, so the overlay draws it above the stack while it
        // moves away.
        flyOut(card, in);

        if (card instanceof SwipeCard) {
            ((SwipeCard) card).onSwipedOut(in);
        }
        // For example, three cards before the swipe give a count of 2.
        int left = getChildCount();
        for (ItemRemovedListener listener : new ArrayList<>(itemRemovedListeners)) {
            listener.onItemRemoved(left);
        }
        // The new top card is told onShownOnTop after the old card's onSwipedOut and after the
        // listeners have run.
        arrangeCards();
    }

    /** Cards keep the SwipeDecor's size but never hang over this view's edges. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the cards with their layout params first. The loop remeasures only a card
        // that came out larger than the space left after padding and margins. For example, a 1200
        // px card in a 1080 px view with no padding is remeasured to exactly 1080 px wide, keeping
        // its height if that fits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            LayoutParams params = (LayoutParams) card.getLayoutParams();
            int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                    - params.leftMargin - params.rightMargin;
            int maxHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                    - params.topMargin - params.bottomMargin;
            // While this view has no usable size yet (either limit is 0 or less), each card keeps
            // the size it was measured at.
            if (maxWidth > 0 && maxHeight > 0
                    && (card.getMeasuredWidth() > maxWidth || card.getMeasuredHeight() > maxHeight)) {
                card.measure(MeasureSpec.makeMeasureSpec(Math.min(card.getMeasuredWidth(), maxWidth), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.min(card.getMeasuredHeight(), maxHeight), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // For example, with 3 children, drawing position 0 draws child 2 and drawing position 2
        // draws child 0, the top card.
        return childCount - 1 - drawingPosition;
    }

    /** Scales the cards by their level, shows only the first ones and tells a new top card. */
    private void arrangeCards() {
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            // For example, a relativeScale of 0.05 scales the cards to 1.0, 0.95 and 0.9 from the
            // top down. The 0.1 floor keeps deep cards from shrinking to nothing or to a negative
            // scale.
            float scale = Math.max(0.1f, 1f - i * swipeDecor.getRelativeScale());
            card.setScaleX(scale);
            card.setScaleY(scale);
            // Cards from index displayViewCount on keep their place and scale but are not drawn.
            card.setVisibility(i < displayViewCount ? VISIBLE : INVISIBLE);
        }
        View top = getChildAt(0);
        // Compared by identity. When the stack empties, top is null and no card is told anything.
        if (top != topCard) {
            topCard = top;
            if (top instanceof SwipeCard) {
                ((SwipeCard) top).onShownOnTop();
            }
        }
    }

    /** Moves a card that has already left the stack off the screen, drawn in the overlay. */
    private void flyOut(final View card, boolean in) {
        final ViewGroupOverlay overlay = getOverlay();
        // In the overlay the card is drawn over all the children, although it is no longer one of
        // them.
        overlay.add(card);
        // Travelling 1.5 times the wider of the view and the card carries the card fully past the
        // edge, even when the card is wider than the view.
        float distance = Math.max(getWidth(), card.getWidth()) * 1.5f;
        card.animate()
                .translationX(in ? distance : -distance)
                .rotation(in ? 30f : -30f)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the card from the overlay once the animation has ended.
                        overlay.remove(card);
                    }
                })
                .start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A down that misses the top card, or any down on an empty stack, is not taken. It then
        // goes to the children, and onTouchEvent returns false because tracking is unset.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!startTracking(event)) {
                    return false;
                }
                // Taps on the card's own buttons go to them; the rest of the gesture is ours.
                View card = getChildAt(0);
                // Subtracting the card's left, top and translation turns the point into the card's
                // own coordinates. Returning true takes the gesture from the down on, unless the
                // point lies on a clickable part of the card.
                return !isOnClickableChild(card, event.getX() - card.getLeft() - card.getTranslationX(),
                        event.getY() - card.getTop() - card.getTranslationY());
            case MotionEvent.ACTION_MOVE:
                // When the down was left to a clickable child, the gesture is taken over only once
                // a move passes the slop; that child then receives CANCEL.
                return tracking && drag(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel seen here means a child kept the gesture, so no release happens.
                tracking = false;
                dragging = false;
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consumes the down only when it started on the top card. When it returns false,
                // the rest of the gesture is not sent here.
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    drag(event);
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    // release has to run before the flags are reset, because it reads dragging.
                    release();
                }
                tracking = false;
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel after a drag always brings the card back, whatever its offset, and
                // never swipes it.
                if (dragging && getChildAt(0) != null) {
                    springBack(getChildAt(0));
                }
                tracking = false;
                dragging = false;
                return true;
            default:
                return tracking;
        }
    }

    private boolean startTracking(MotionEvent event) {
        // Both flags are cleared first, so the state of an unfinished gesture never carries over
        // to a new one.
        tracking = false;
        dragging = false;
        View card = getChildAt(0);
        if (card == null) {
            return false;
        }
        // Stops a running spring-back so the card stays where the finger caught it and baseX and
        // baseY read its current translation.
        card.animate().cancel();
        card.getHitRect(hitRect);
        // The hit rect includes the card's translation, so a card that is still sliding back is
        // caught where it is drawn. A card with width 0 accepts any down.
        if (card.getWidth() > 0 && !hitRect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        downX = event.getX();
        downY = event.getY();
        baseX = card.getTranslationX();
        baseY = card.getTranslationY();
        tracking = true;
        // Keeps a parent such as a pager from taking over the gesture once tracking has started.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Moves the top card with the finger once it has moved past the touch slop. */
    private boolean drag(MotionEvent event) {
        View card = getChildAt(0);
        if (card == null) {
            return false;
        }
        float moveX = event.getX() - downX;
        float moveY = event.getY() - downY;
        // Compares squared lengths to avoid a square root. For example, with a slop of 24, a move
        // of (20, 15) gives 625, which is greater than 576, so dragging starts.
        if (!dragging && moveX * moveX + moveY * moveY > touchSlop * touchSlop) {
            dragging = true;
        }
        if (dragging) {
            // The offset is added to the translation at the down, so a card caught during a
            // spring-back does not jump.
            float offsetX = baseX + moveX;
            card.setTranslationX(offsetX);
            card.setTranslationY(baseY + moveY);
            // The card tilts 15 degrees when the offset equals this view's width. For example, an
            // offset of 540 in a 1080 px wide view gives 7.5 degrees.
            card.setRotation(getWidth() > 0 ? 15f * offsetX / getWidth() : 0f);
            // At most one message shows at a time: the in message when the card is right of the
            // slop, the out message when it is left of it, and neither near the centre.
            setMessageVisible(card, true, offsetX > touchSlop);
            setMessageVisible(card, false, offsetX < -touchSlop);
        }
        // onInterceptTouchEvent uses this result to decide whether to take the gesture away from a
        // child.
        return dragging;
    }

    private void release() {
        View card = getChildAt(0);
        if (card == null) {
            return;
        }
        // A gesture that never passed the slop clicks the card instead of moving it.
        if (!dragging) {
            card.performClick();
            return;
        }
        float offsetX = card.getTranslationX();
        // Only the horizontal offset decides. With a threshold of 150, an offset of 151 swipes in,
        // while 150 springs back.
        if (offsetX > swipeHorizontalThreshold) {
            doSwipe(true);
        } else if (offsetX < -swipeHorizontalThreshold) {
            doSwipe(false);
        } else {
            springBack(card);
        }
    }

    private void springBack(View card) {
        // Both messages are hidden before the card animates back.
        setMessageVisible(card, true, false);
        setMessageVisible(card, false, false);
        // The overshoot carries the card slightly past its rest position before it settles.
        card.animate()
                .translationX(0f)
                .translationY(0f)
                .rotation(0f)
                .setDuration(200)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /** The swipe-in or swipe-out message of a card, inflated (hidden) the first time. */
    private View getMessage(View card, boolean in) {
        Map<View, View> messages = in ? swipeInMsgViews : swipeOutMsgViews;
        View message = messages.get(card);
        // Inflating needs a layout id other than 0 and a card that can hold children. Otherwise
        // every call returns null and no message is ever shown.
        if (message == null) {
            int layoutId = in ? swipeDecor.getSwipeInMsgLayoutId() : swipeDecor.getSwipeOutMsgLayoutId();
            if (layoutId == 0 || !(card instanceof ViewGroup)) {
                return null;
            }
            // Inflating with the card as parent but attachToRoot false gives the message layout
            // params that fit the card, without adding it yet.
            message = LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) card, false);
            // Hidden before it is added, so it never shows while the card is at rest.
            message.setVisibility(INVISIBLE);
            ((ViewGroup) card).addView(message);
            // Added last, the message is the card's last child and is drawn over its content.
            messages.put(card, message);
        }
        return message;
    }

    private void setMessageVisible(View card, boolean in, boolean visible) {
        View message = getMessage(card, in);
        if (message != null) {
            message.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /** Whether (x, y), in the view's own coordinates, lies on a clickable descendant. */
    private boolean isOnClickableChild(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        // Checks the children from the last to the first, skipping any child that is not VISIBLE.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // Moves the point into the child's coordinates, taking the group's scroll into
            // account.
            float childX = x + group.getScrollX() - child.getLeft();
            float childY = y + group.getScrollY() - child.getTop();
            // A child that contains the point counts if it is clickable itself, or if a clickable
            // descendant lies under the point; descendants are searched recursively.
            if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                    && (child.isClickable() || isOnClickableChild(child, childX, childY))) {
                return true;
            }
        }
        return false;
    }
}
