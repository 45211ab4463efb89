/*
 * Built only through its nested builder, which gathers the texts, a click listener and a
 * cancelable flag, then inflates the layout and fills its three views in build. The dialog keeps
 * no state of its own. When pressed, the button's handler reads the listener and the flag from the
 * builder.
 */
package com.pelrorex.tryfits.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;

/**
 * Offers a new app version: its title, what it brings and the update button. A cancelable one
 * closes when the button is pressed; one that is not stays open.
 */
public class UpdateDialog extends Dialog {
    private UpdateDialog(Activity activity) {
        super(activity);
        // The title feature must be removed before setContentView, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
    }

    public static class UpdateDialogBuilder {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private View.OnClickListener positiveListener;
        /**
         * True by default, so the button dismisses the dialog and the back key closes it.
         */
        private boolean cancelable = true;

        public UpdateDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public UpdateDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public UpdateDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * @param text the button's text, or null for the default one
         */
        public UpdateDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public UpdateDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values. The texts are copied
         * now, but the click handler reads positiveListener and cancelable from the builder when
         * pressed. So a later setter call on the same builder changes what the button does.
         */
        public UpdateDialog build() {
            final UpdateDialog dialog = new UpdateDialog(activity);
            ((TextView) dialog.findViewById(R.id.updateTitleTv)).setText(title);
            ((TextView) dialog.findViewById(R.id.updateMessageTv)).setText(message);
            TextView button = dialog.findViewById(R.id.updateBtn);
            // A null text falls back to the update_now string resource.
            button.setText(positiveText != null ? positiveText : activity.getString(R.string.update_now));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismissal, so it still finds the dialog showing.
                    // Without a listener the button only dismisses, or does nothing when the
                    // dialog is not cancelable.
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    if (cancelable) {
                        dialog.dismiss();
                    }
                }
            });
            // With false, the back key doesn't close it either, so the dialog stays open until
            // code dismisses it.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
