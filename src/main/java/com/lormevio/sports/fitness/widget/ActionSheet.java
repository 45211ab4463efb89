/*
 * Wraps an AlertDialog list pinned to the bottom of the window. setItems must come before
 * showSheet, which reads what setItems stored.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;

import com.lormevio.sports.fitness.R;

import java.util.List;

/**
 * A list of actions at the bottom of the screen; picking one hands it to the listener.
 */
public class ActionSheet {
    private final Activity activity;
    private OnItemSelectListener listener;
    private CharSequence[] items;

    public interface OnItemSelectListener {
        void onItemSelected(CharSequence item, int index);
    }

    public ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public void setItems(OnItemSelectListener listener, List<CharSequence> items) {
        this.listener = listener;
        // The list is copied into an array, so later changes to the list do not reach the sheet.
        this.items = items.toArray(new CharSequence[0]);
    }

    public void showSheet() {
        // Captured for each show, so a later setItems leaves an open sheet's labels and listener
        // unchanged. The cancel button just closes the sheet.
        final CharSequence[] shown = items;
        final OnItemSelectListener selectListener = listener;
        new AlertDialog.Builder(activity).setItems(shown, (dialog, which) -> selectListener.onItemSelected(shown[which], which))
                .setNegativeButton(R.string.action_sheet_cancel, null).show().getWindow().setGravity(Gravity.BOTTOM);
    }
}
