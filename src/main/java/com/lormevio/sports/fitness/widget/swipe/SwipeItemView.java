package com.lormevio.sports.fitness.widget.swipe;

import android.view.View;

/**
 * The list item under a swipe: it follows the finger sideways and slides back when the swipe ends.
 */
public class SwipeItemView {
    private final View itemView;

    SwipeItemView(View itemView) {
        this.itemView = itemView;
    }

    void follow(float distance) {
        itemView.setTranslationX(distance);
    }

    void settle(Runnable end) {
        itemView.animate().translationX(0).withEndAction(end);
    }
}
