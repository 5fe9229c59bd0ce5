/*
 * Stand-in for the ad service's ad manager (com.personal.adsdk). No ad is ever shown: every show*
 * call with a callback completes at once through it; load and banner calls show nothing.
 */
package com.personal.adsdk;

import android.app.Activity;

/**
 * Lazily created singleton; each show call that takes a callback runs onComplete, onAdFinished,
 * then onAdClosed on the caller's thread before returning, and skips a null callback.
 */
public class AdManager {

    private static AdManager instance;

    public static synchronized AdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        AdConfig.complete(callback);
    }

    public void showInterstitial(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        AdConfig.complete(callback);
    }

    public void showInterstitialAd(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        AdConfig.complete(callback);
    }

    public void showExitAd(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        AdConfig.complete(callback);
    }

    public void showBackAd(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        AdConfig.complete(callback);
    }

    public void showBackPressAd(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        AdConfig.complete(callback);
    }

    public void showAd(Activity activity, String placement, String tag) {
    }

    public void loadAd(Activity activity, String placement, String tag) {
    }

    public void loadBackPressAd(Activity activity, String placement, String tag) {
    }

    public void loadBanner(Activity activity, String placement, String tag) {
    }

    public void showBannerAd(Activity activity, String placement, String tag) {
    }
}
