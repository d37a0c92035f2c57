/*
 * Holds an alert dialog helper that maps the dialog's outcomes onto a callback interface.
 */
package com.yy.webservice.webwindow.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Utils {

    public interface IAlertDialogCallBack {
        void onPositiveButtonClicked();

        void onNeutralButtonClicked();

        void onNegativeButtonClicked();

        void onCancled();
    }

    /**
     * Must run on the UI thread with a live activity; the dialog shows at once and is not
     * returned, so the caller cannot dismiss it.
     */
    public static void showAlertDialog(Activity activity, String title, String message, String positive,
                                       String negative, final IAlertDialogCallBack callBack) {
        // callBack must not be null, since both buttons and the cancel listener call it directly.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog dismisses itself after the button handler runs.
                        callBack.onPositiveButtonClicked();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onNegativeButtonClicked();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callBack.onCancled();
                    }
                })
                .show();
    }
}
