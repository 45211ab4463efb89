/*
 * Builds and shows alert dialogs, adapting each View.OnClickListener to the dialog's button
 * callback so the caller receives the pressed Button as the view. All entry points end in the
 * seven-argument show, where a null negative text leaves out the second button.
 */
package com.lormevio.sports.fitness.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Alert dialogs with one or two buttons, each calling its View.OnClickListener with the button.
 */
public class AlertDialogUtils {
    public static AlertDialog show(Activity activity, String title, String message, String buttonText, View.OnClickListener listener) {
        // One button only: the negative text is null, so no negative button is added.
        return show(activity, title, message, buttonText, listener, null, null);
    }

    public static AlertDialog showDialog(Activity activity, String title, String message, String positiveText,
                                         View.OnClickListener listener, String negativeText) {
        // The negative button has no listener, so pressing it only dismisses the dialog.
        return show(activity, title, message, positiveText, listener, negativeText, null);
    }

    public static AlertDialog show(Activity activity, String title, String message, String positiveText,
                                   View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, forward(positiveListener));
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, forward(negativeListener));
        }
        // Builder.show() creates and displays the dialog in one call and returns it, so the caller
        // can keep or dismiss it.
        return builder.show();
    }

    private static DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener the button still dismisses the dialog and nothing else
                // happens.
                if (listener != null) {
                    // getButton(which) maps BUTTON_POSITIVE or BUTTON_NEGATIVE to that button's
                    // view.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
