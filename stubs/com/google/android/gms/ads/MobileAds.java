package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's entry point (no ad network here): a(context, appId) initialises. */
public class MobileAds {
    private static String appId;

    public static void a(Context context, String appId) {
        MobileAds.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
