/*
 * Computes how tall a bitmap shows when stretched to the screen's pixel width.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sizes for showing pictures across the screen.
 */
public class ImageUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return the height the bitmap takes when scaled to the screen width
     */
    public static int getFitHeight(Bitmap bitmap, Context context) {
        // Multiplies before dividing to keep integer precision: a 400 by 300 bitmap on a 720 px
        // screen gives 300 * 720 / 400 = 540.
        return bitmap.getHeight() * getScreenWidth(context) / bitmap.getWidth();
    }
}
