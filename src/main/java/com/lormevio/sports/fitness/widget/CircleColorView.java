/*
 * Draws one filled circle whose radius is fraction times the distance to the farthest corner, so
 * fraction 1 covers the whole view from any centre. startAnim and start each run a 500 ms
 * animation of fraction, redrawing on every frame and notifying the listener when it ends.
 * setCenter should be called before either, since the centre defaults to the top-left corner.
 */
package com.lormevio.sports.fitness.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.sports.fitness.R;

/**
 * A circle of colour around a centre: startAnim grows it until it covers the view, start shrinks
 * it from covering the view back into the centre.
 */
public class CircleColorView extends View {
    public static final long DURATION_MILLIS = 500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    /**
     * Radius as a share of the distance from the centre to the farthest corner.
     */
    private float fraction;
    private OnAnimEndListener listener;

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setOnAnimEndListener(OnAnimEndListener listener) {
        this.listener = listener;
    }

    public void startAnim() {
        animateTo(0, 1);
    }

    public void start() {
        animateTo(1, 0);
    }

    private void animateTo(float from, float to) {
        // Set at once, so a redraw before the animator's first frame already shows the starting
        // size.
        fraction = from;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(DURATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Called after both directions, so the listener cannot tell growing from
                // shrinking.
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, in a 100×200 view with centre (30, 50), farthest = hypot(70, 150) ≈ 165.5,
        // so fraction 0.5 draws a radius of ≈ 82.8.
        float farthest = (float) Math.hypot(Math.max(centerX, getWidth() - centerX), Math.max(centerY, getHeight() - centerY));
        canvas.drawCircle(centerX, centerY, farthest * fraction, paint);
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }
}
