package com.lormevio.sports.fitness.widget.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Joins a SwipeGestureDetector to a RecyclerView: hands it the list's touches, takes over the
 * gesture from the list and its parents once a swipe starts, and finds the item under a point.
 */
public class RecyclerViewHelper implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private SwipeGestureDetector detector;

    public RecyclerViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    void attach(SwipeGestureDetector detector) {
        this.detector = detector;
        recyclerView.addOnItemTouchListener(this);
    }

    SwipeItemView findItem(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        return child == null ? null : new SwipeItemView(child);
    }

    int getTouchSlop() {
        return ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    /**
     * Keeps the parents (a pager, say) from taking the swipe.
     */
    void keepGesture() {
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return detector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
