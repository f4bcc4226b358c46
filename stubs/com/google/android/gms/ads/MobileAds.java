package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's entry point (no ad network here): initialize keeps the app id. */
public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
