/*
 * Runs height animations keyed by view. Every expand or collapse goes through animateHeight, which
 * cancels that view's animator still in the map, builds a new one that writes each value into the
 * layout params, and records it. All views share one target height, given at construction and
 * written to the layout params as pixels.
 */
package com.pelrorex.tryfits.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a section by growing its height from 0 to the target height, and closes it by shrinking
 * it back to 0 and hiding it. A new change of a section stops the one still running on it.
 */
public class ViewExpandHelper {
    private static final long DURATION_MILLIS = 300;
    private final int targetHeight;
    /**
     * Holds the last animator made for each view; an entry is replaced by the next change, not
     * removed when its animation ends.
     */
    private final Map<View, ValueAnimator> running = new HashMap<>();

    public ViewExpandHelper(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void expand(View view) {
        ValueAnimator animator = animateHeight(view, 0, targetHeight);
        // Made visible only after animateHeight. Cancelling a running collapse calls its end
        // listener, which sets the view GONE, and this line undoes that.
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    public void collapse(final View view) {
        // Starts from the height on screen, so a collapse during an expand shrinks from where the
        // expand had reached. An expand always restarts from 0.
        ValueAnimator animator = animateHeight(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private ValueAnimator animateHeight(final View view, int from, int to) {
        ValueAnimator previous = running.get(view);
        if (previous != null) {
            previous.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(DURATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view needs layout params, so it must already be in a layout. requestLayout
                // makes the new height take effect on the next pass.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        running.put(view, animator);
        return animator;
    }
}
