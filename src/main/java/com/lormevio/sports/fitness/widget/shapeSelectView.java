package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Body-fat slider: the user drags it over MIN_PERCENT..MAX_PERCENT in steps of STEP_PERCENT, and
 * each value the user reaches is reported as a percent.
 */
public class shapeSelectView extends SeekBar {
    public static final int MIN_PERCENT = 10;
    public static final int MAX_PERCENT = 40;
    public static final int STEP_PERCENT = 5;

    public interface ValueListener {
        void onValueChanged(int percent);
    }

    private ValueListener valueListener;

    public shapeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax((MAX_PERCENT - MIN_PERCENT) / STEP_PERCENT);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && valueListener != null) {
                    valueListener.onValueChanged(MIN_PERCENT + progress * STEP_PERCENT);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    /**
     * Places the slider at a fraction such as 0.2 (20%) without reporting it.
     */
    public void setDefaultProgress(float fraction) {
        setProgress(Math.round((fraction * 100 - MIN_PERCENT) / STEP_PERCENT));
    }
}
