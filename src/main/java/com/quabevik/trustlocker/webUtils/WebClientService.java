/*
 * Keeps at most one progress dialog in a static field, shared by every screen and request.
 * showProgressDialog closes any open one before opening another, and dismissProgressDialog closes
 * it and clears the field. isNull is a plain null test.
 */
package com.quabevik.trustlocker.webUtils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The progress dialog shown while a request runs, and small helpers for responses.
 */
public class WebClientService {

    private static SweetAlertDialog progressDialog;

    public static void showProgressDialog(Context context, String message) {
        // Closes any earlier dialog first, so two overlapping requests leave only the newer
        // dialog, and its first answer closes it.
        dismissProgressDialog();
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second call does nothing.
        progressDialog = null;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
