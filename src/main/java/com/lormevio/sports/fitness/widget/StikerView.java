package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelrorex.tryfits.common.utils.FontUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The sticker canvas: an image stretched over the view as background and one sticker over it that
 * the finger moves. While editing a frame marks the sticker; CANCLE hides the frame.
 */
public class StikerView extends View {
    public enum State { EDIT, CANCLE }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap background;
    private Bitmap stiker;
    private float stikerX, stikerY, lastX, lastY;
    private boolean dragging;
    private State currentState = State.EDIT;

    public StikerView(Context context) {
        this(context, null);
    }

    public StikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(FontUtils.dpToPx(context, 1.5f));
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    /** Puts the sticker in the middle of the canvas, in place of the one before. */
    public void setStikerBitmap(Bitmap bitmap) {
        stiker = bitmap;
        stikerX = (getWidth() - bitmap.getWidth()) / 2f;
        stikerY = (getHeight() - bitmap.getHeight()) / 2f;
        setCurrentState(State.EDIT);
    }

    public void setCurrentState(State state) {
        currentState = state;
        invalidate();
    }

    /** Writes the canvas as it is drawn now to the file as a JPEG. */
    public void saveToFile(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        onDraw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("not written: " + file);
            }
        } finally {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(background, null, bounds, paint);
        }
        if (stiker != null) {
            canvas.drawBitmap(stiker, stikerX, stikerY, paint);
            if (currentState == State.EDIT) {
                canvas.drawRect(stikerX, stikerY, stikerX + stiker.getWidth(), stikerY + stiker.getHeight(), framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = stiker != null && x >= stikerX && x <= stikerX + stiker.getWidth()
                    && y >= stikerY && y <= stikerY + stiker.getHeight();
            if (dragging) {
                setCurrentState(State.EDIT);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging) {
            stikerX += x - lastX;
            stikerY += y - lastY;
            invalidate();
        }
        lastX = x;
        lastY = y;
        return dragging;
    }
}
