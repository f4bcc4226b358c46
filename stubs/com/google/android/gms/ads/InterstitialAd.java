package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for a full-screen ad (no ad network here): it keeps its last request and listener,
 * and no ad ever loads, so isLoaded() is false and show() shows nothing.
 */
public class InterstitialAd {
    private AdRequest request;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
