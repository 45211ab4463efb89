/*
 * Lays out dialog_confirm and is filled only through ConfirmDialogBuilder, which gathers text and
 * listeners and then inflates either the two-button form with build or the one-button form with
 * buildSingle. Each form hides the other form's controls. In the two-button form each button
 * closes the dialog first and then calls its listener. The single button never closes the dialog,
 * so its confirm listener has to dismiss it.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;

/**
 * A message with a negative and a positive button, either closing the dialog, or with one button
 * (dialog_single_button) that calls the confirm listener and leaves the dialog open.
 */
public class ConfirmDialog extends Dialog {
    public interface OnConfirmClickListener {
        void onConfirm(View v);
    }

    private ConfirmDialog(Activity activity, String message) {
        super(activity);
        // Must precede setContentView, because the window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
    }

    /**
     * Wires one of the two buttons. Dismissing first means a null listener still closes the
     * dialog, and the listener runs after the dialog is gone.
     */
    private void setButton(int id, String text, final View.OnClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * The setters only store values, and a dialog reads them when build or buildSingle runs, so
     * the same builder can make several dialogs.
     */
    public static class ConfirmDialogBuilder {
        private final Activity activity;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Used only by buildSingle, while the positive and negative fields are used only by build.
         */
        private String singleButtonText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * The single button's listener, which also receives the tapped view.
         */
        private OnConfirmClickListener confirmListener;

        public ConfirmDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setSingleButtonText(String text) {
            singleButtonText = text;
            return this;
        }

        public ConfirmDialogBuilder setConfirmListener(OnConfirmClickListener listener) {
            confirmListener = listener;
            return this;
        }

        public ConfirmDialog build() {
            ConfirmDialog dialog = new ConfirmDialog(activity, message);
            // Hides the single button so only the pair of buttons shows.
            dialog.findViewById(R.id.dialog_single_button).setVisibility(View.GONE);
            dialog.setButton(R.id.dialog_positive_button, positiveText, positiveListener);
            dialog.setButton(R.id.dialog_negative_button, negativeText, negativeListener);
            return dialog;
        }

        public ConfirmDialog buildSingle() {
            ConfirmDialog dialog = new ConfirmDialog(activity, message);
            // Hides the pair through their container, leaving only the single button.
            dialog.findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
            TextView button = dialog.findViewById(R.id.dialog_single_button);
            button.setText(singleButtonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no dismiss here, so the dialog stays on screen after the tap; a
                    // null listener makes the button do nothing.
                    if (confirmListener != null) {
                        confirmListener.onConfirm(v);
                    }
                }
            });
            return dialog;
        }
    }
}
