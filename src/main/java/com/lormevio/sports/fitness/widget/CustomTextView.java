/*
 * Sets the typeface from FontUtils once, at inflation, so every instance in a layout draws in the
 * same font.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelrorex.tryfits.common.utils.FontUtils;

/**
 * A TextView in the app's typeface.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontUtils.getTypeface(context));
    }
}
