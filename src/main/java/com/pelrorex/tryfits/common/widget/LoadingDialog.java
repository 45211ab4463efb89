/*
 * Shows a bare spinner in a dialog whose window background is transparent, so only the progress
 * bar appears over the screen.
 */
package com.pelrorex.tryfits.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The progress dialog shown while a screen waits for a request.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Taps outside don't close it, but the back key still can, because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
