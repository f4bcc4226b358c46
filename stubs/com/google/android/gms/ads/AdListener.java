package com.google.android.gms.ads;

/** Stand-in for the ads SDK's listener (no ad network here): onAdClosed() runs as an ad closes. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
