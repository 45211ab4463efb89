/*
 * Paints a circle behind the TextView's own text, in the dark primary colour while pressed and the
 * primary colour otherwise.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;

/**
 * A round button: its text on a filled circle, darker while pressed.
 */
public class CircleButtonView extends TextView {
    protected final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Made clickable so touches set the pressed state that onDraw reads.
        setClickable(true);
    }

    public void setBtClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    protected void drawableStateChanged() {
        // Invalidating on each state change redraws the circle when a press starts and when it
        // ends.
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circlePaint.setColor(ContextCompat.getColor(getContext(), isPressed() ? R.color.colorPrimaryDark : R.color.colorPrimary));
        // Drawn before super.onDraw so the text lies over the circle. The radius is half the
        // smaller side, so the circle fits a view that is not square.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        super.onDraw(canvas);
    }
}
