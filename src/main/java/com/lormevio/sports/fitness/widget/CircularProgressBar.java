/*
 * Draws a ring-shaped progress indicator on top of the standard ProgressBar progress and max
 * values. onSizeChanged derives the ring's center and radius from the padded width (the height is
 * not used), and it clears the cached arc rectangle. onDraw shifts the canvas to the padded corner
 * and draws a grey background circle. It can then draw a centred percentage label, and it draws
 * the progress arc from the top. In stroke style that arc is an open ring. In fill style it is a
 * filled pie wedge.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelrorex.tryfits.common.utils.FontUtils;

/**
 * 环形进度提示条
 */

public class CircularProgressBar extends ProgressBar {
    /**
     * Outlined arc. This is the only style that can show the percentage text.
     */
    public static final int STYLE_STROKE = 0;
    /**
     * Filled pie wedge, drawn only when progress is above zero.
     */
    public static final int STYLE_FILL = 1;
    int radius;
    private int style;
    private int progressColor;
    private int backgroundColor;
    private int textColor;
    private Paint paint;
    private RectF arcRect;
    private float strokeWidth;
    private int center;
    private int textSize;
    private boolean showText;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        showText = false;
        style = STYLE_STROKE;
        backgroundColor = Color.parseColor("#e5e5e5");
        progressColor = Color.parseColor("#262a32");
        strokeWidth = FontUtils.dpToPx(context, 3.0F);
        textColor = Color.BLACK;
        textSize = (int) FontUtils.spToPx(context, 12.0F);
        paint = new Paint();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Saving and restoring around the translate keeps the padding offset from leaking into
        // later drawing on this canvas.
        int saveCount = canvas.save();
        // center is measured inside the padding, so drawing starts at the padded corner.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        int progress = getProgress();
        String text = progress + "%";
        float txtWidth = paint.measureText(text);
        // The label needs all three conditions: showText is set, progress is non-zero, and the
        // style is stroke.
        if (showText && progress != 0 && style == STYLE_STROKE) {
            canvas.drawText(text, center - txtWidth / 2f, txtWidth / 2f + center, paint);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        if (arcRect == null) {
            arcRect = new RectF(center - radius, center - radius, center + radius, center + radius);
        }
        if (style == STYLE_STROKE) {
            paint.setStyle(Paint.Style.STROKE);
            // The sweep uses integer math, and -90 starts it at twelve o'clock. Example: progress
            // 25 with max 100 gives 25 * 360 / 100 = 90 degrees, a quarter ring.
            canvas.drawArc(arcRect, -90, progress * 360 / getMax(), false, paint);
        } else if (style == STYLE_FILL) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (progress != 0) {
                // useCenter true joins the arc ends to the center, so the arc fills as a wedge
                // instead of a ring.
                canvas.drawArc(arcRect, -90, progress * 360 / getMax(), true, paint);
            }
        }
        canvas.restoreToCount(saveCount);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center = (w - getPaddingLeft() - getPaddingRight()) / 2;
        // Insetting the radius by half the stroke keeps the stroke inside the content area.
        // Example: width 100, no padding and a 9 px stroke give center 50 and radius (int) 45.5 =
        // 45.
        radius = (int) (center - strokeWidth / 2f);
        // The arc's rectangle is rebuilt at the next draw for the new size.
        arcRect = null;

    }
}
