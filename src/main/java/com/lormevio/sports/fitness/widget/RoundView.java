package com.lormevio.sports.fitness.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lormevio.sports.fitness.R;

/**
 * A round button to hold: a ring closes around it while it is held, and the listener hears of it
 * once the ring is whole. Letting go earlier opens the ring again.
 */
public class RoundView extends CircleButtonView {
    public static final long HOLD_MILLIS = 1500;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 360).setDuration(HOLD_MILLIS);
    private OnRoundFinishListener listener;

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 6);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                invalidate();
                if (animator.getAnimatedFraction() >= 1 && listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public void setListener(OnRoundFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            animator.start();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            animator.cancel();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator.isRunning()) {
            float inset = ringPaint.getStrokeWidth() / 2;
            ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(ring, -90, (Float) animator.getAnimatedValue(), false, ringPaint);
        }
    }

    public interface OnRoundFinishListener {
        void onFinish();
    }
}
