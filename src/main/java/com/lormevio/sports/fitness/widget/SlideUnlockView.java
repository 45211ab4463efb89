package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormevio.sports.fitness.R;

/**
 * Slide to unlock: a round thumb dragged along its track. Let go at the far end it unlocks;
 * earlier it slides back.
 */
public class SlideUnlockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final String text;
    private float offset;
    private float downX;
    private OnUnlockListener listener;

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = context.getString(R.string.run_slide_unlock);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 16);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        this.listener = listener;
    }

    public void reset() {
        offset = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end = getWidth() - getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX() - offset;
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min(end, event.getX() - downX));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean unlocked = offset >= end * 0.9f;
                if (!unlocked) {
                    reset();
                }
                if (listener != null) {
                    listener.onUnlock(unlocked);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
        track.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white_color));
        canvas.drawText(text, getWidth() / 2f, radius - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawCircle(offset + radius, radius, radius, paint);
    }

    public interface OnUnlockListener {
        void onUnlock(boolean unlocked);
    }
}
