/*
 * Stand-in for Google Mobile Ads' AdMob mediation adapter (play-services-ads, not served here):
 * the class only, the key under which an AdRequest carries its network extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
