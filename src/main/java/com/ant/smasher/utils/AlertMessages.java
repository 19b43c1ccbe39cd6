/*
 * Shows a dialog asking the user to check the connection; its OK button has no listener, so
 * tapping it only closes the dialog.
 */
package com.ant.smasher.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertMessages {

    Context context;

    public AlertMessages(Context context) {
        this.context = context;
    }

    public void showErrornInConnection() {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
