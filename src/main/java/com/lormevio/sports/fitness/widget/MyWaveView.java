package com.lormevio.sports.fitness.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A wave rolling across the lower half of the view, in translucent white, once startWave is called.
 */
public class MyWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float phase;

    public MyWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x40FFFFFF);
    }

    public void startWave() {
        animator = ValueAnimator.ofFloat(0, (float) (2 * Math.PI)).setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= getWidth(); x += 8) {
            path.lineTo(x, (float) (height * 0.75 + height / 10 * Math.sin(2 * Math.PI * x / getWidth() + phase)));
        }
        path.lineTo(getWidth(), height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
