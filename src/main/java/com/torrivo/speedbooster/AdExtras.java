/*
 * Builds the extras bundle attached to each ad request, and asks the consent question that decides
 * its content. init shows a yes/no dialog that cannot be dismissed without an answer, and only
 * while no answer is stored. Either button stores the answer, so init returns at once on every
 * later launch. create reads the stored answer on each call, so requests built before the user
 * answers still carry the non-personalised flag.
 */
package com.torrivo.speedbooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The ad requests' network extras: non-personalised ads unless the user agreed to personalised
 * ones. The answer is asked once and kept in SharedPreferences.
 */
public class AdExtras {
    private static final String PREFS = "ads";
    private static final String PERSONALIZED = "personalized";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Bundle create(Context context) {
        Bundle extras = new Bundle();
        // A missing answer reads as false, so npa=1 is added until the user taps yes.
        if (!prefs(context).getBoolean(PERSONALIZED, false)) {
            extras.putString("npa", "1");
        }
        return extras;
    }

    public static void init(final Activity activity) {
        if (prefs(activity).contains(PERSONALIZED)) {
            return;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The negative button stores false, which still counts as an answer for the
                // contains check in init.
                prefs(activity).edit().putBoolean(PERSONALIZED, which == DialogInterface.BUTTON_POSITIVE).apply();
            }
        };
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_msg)
                .setPositiveButton(R.string.yes, answer)
                .setNegativeButton(R.string.no, answer)
                .setCancelable(false)
                .show();
    }
}
