/*
 * Shows a dialog when the connectivity service reports either no active network or one that is not
 * connected. The OK button has no listener, so it only dismisses the dialog.
 */
package com.torrivo.speedbooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Runs at launch: tells the user when the device has no connected network.
 */
public class StartupCheck {
    private final Activity activity;

    public StartupCheck(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no default network at all; both cases get the same dialog.
        if (info == null || !info.isConnected()) {
            new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setTitle(R.string.no_connection)
                    .setMessage(R.string.no_internet_msg)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
