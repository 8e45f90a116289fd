// Stand-in for the 360 SDK's progress dialog helper; a null dialog is allowed.
package com.test.sdk.utils;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public class ProgressUtil {

    public static void setText(ProgressDialog dialog, String title, String message,
            DialogInterface.OnCancelListener onCancel) {
        if (dialog != null) {
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setOnCancelListener(onCancel);
        }
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
