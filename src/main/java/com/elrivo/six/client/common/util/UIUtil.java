/*
 * Static helpers for short toasts and for one modal progress dialog held in a static field, which
 * showProgress replaces and disMissProgress closes.
 */
package com.elrivo.six.client.common.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.elrivo.six.client.common.progress.ProgressDialog;

public class UIUtil {

    /**
     * The one progress dialog on screen; showing another replaces it.
     */
    private static ProgressDialog progressDialog;

    public static void showProgress(Activity activity) {
        showProgress(activity, null);
    }

    /**
     * A null message keeps the dialog's own loading text.
     */
    public static void showProgress(Activity activity, String message) {
        // Closing any earlier dialog first keeps at most one on screen, even when two requests
        // overlap.
        disMissProgress();
        progressDialog = new ProgressDialog(activity);
        // A touch outside the dialog does not close it.
        progressDialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public static void disMissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so the next showProgress starts
            // from nothing.
            progressDialog = null;
        }
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the same short toast as toast(Context, String); error messages get no different
     * styling.
     */
    public static void toastError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
