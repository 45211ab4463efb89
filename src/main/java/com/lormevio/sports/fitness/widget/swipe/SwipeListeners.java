package com.lormevio.sports.fitness.widget.swipe;

/**
 * The listeners of SwipeGestureDetector, with the direction and states it reports.
 */
public final class SwipeListeners {
    /**
     * A sideways swipe, left (1) or right (2): its distance is negative to the left.
     */
    public static final int DIRECTION_HORIZONTAL = 3;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private SwipeListeners() {
    }

    public interface OnSwipeDistanceListener {
        /**
         * @param swipeItemView the item swiped, or null for the list's empty part
         */
        void onSwipeDistance(SwipeItemView swipeItemView, int swipeDirection, float swipeDistance);
    }

    public interface OnSwipeStateListener {
        void onSwipeState(SwipeItemView swipeItemView, int swipeDirection, int newState);
    }
}
