/*
 * Stand-in for the ad service's configuration and ad calls (com.personal.adsdk). No ad is ever
 * shown: every show* call completes at once through its callback, and load/native calls show
 * nothing. The placement names are plain settings; showProjector is "1" when the projector screen
 * is offered (system property "adsdk.showProjector", default "1").
 */
package com.personal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AdConfig {

    public static String adMode = "interstitial";
    public static String defaultAdType = "interstitial";
    public static String interstitialAdId = "interstitial";
    public static String backPressPlacement = "back";
    public static String openPlacement = "open";
    public static String exitPlacement = "exit";
    public static String backAdType = "back";
    public static String clickAdType = "click";
    public static String clickPlacement = "click";
    public static String AD_ID = "interstitial";
    public static String BACK_AD_ID = "back";
    public static String interstitialPlacement = "interstitial";
    public static String showProjector = System.getProperty("adsdk.showProjector", "1");

    public static String[] nativeAdIds = {"native0", "native1", "native2"};
    public static String[] nativeAdUnitIds = {"native0", "native1", "native2"};
    public static String[] nativePlacements = {"native0", "native1", "native2"};
    public static String[] NATIVE_AD_IDS = nativeAdIds;
    public static String[] adUnitIds = {"unit0", "unit1", "unit2"};
    public static String[] placements = {"place0", "place1", "place2"};
    public static String[] interstitialAdIds = {"inter0", "inter1", "inter2"};
    public static String[] bannerAdIds = {"banner0", "banner1", "banner2"};
    public static String[] BANNER_AD_IDS = bannerAdIds;

    private static AdConfig instance;

    public static synchronized AdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /** No ad to show: the caller's callback runs at once, whichever step it waits for. */
    static void complete(AdCallback callback) {
        if (callback != null) {
            callback.onComplete();
            callback.onAdFinished();
            callback.onAdClosed();
        }
    }

    public void showInterstitial(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        complete(callback);
    }

    public void showInterstitialAd(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        complete(callback);
    }

    public void showAd(int icon, Activity activity, AdCallback callback, String tag, String placement) {
        complete(callback);
    }

    public void showAd(Activity activity, String placement, String tag) {
    }

    public void showNativeAd(ViewGroup container, String color, String type, String placement, String tag) {
    }

    public void loadNativeAd(ViewGroup container, String color, String type, String placement, String tag) {
    }

    public void loadAd(Activity activity, String placement, String tag) {
    }

    public void loadInterstitialAd(Activity activity, String placement, String tag) {
    }

    public void loadBanner(Activity activity, String placement, String tag) {
    }
}
