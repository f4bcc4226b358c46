package com.google.android.gms.ads;

/** Stand-in for the ads SDK's listener (no ad network here): c() is called when an ad is closed. */
public abstract class AdListener {
    public void c() {
    }
}
