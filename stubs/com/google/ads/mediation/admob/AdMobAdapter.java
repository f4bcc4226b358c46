package com.google.ads.mediation.admob;

/** Stand-in for the ads SDK's network adapter class: it names whose extras a request carries. */
public class AdMobAdapter {
}
