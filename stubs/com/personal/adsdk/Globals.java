/*
 * Stand-in for the ad service's helpers (com.personal.adsdk). The header and view animations do
 * nothing; isNetworkAvailable really asks the ConnectivityManager.
 */
package com.personal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * The header methods and animateViews do nothing; isNetworkAvailable is false without the service
 * or a connected active network.
 */
public class Globals {

    public static void animateHeader(Activity activity, View header, int visibility) {
    }

    public static void showAnimatedHeader(Activity activity, View header, int visibility) {
        animateHeader(activity, header, visibility);
    }

    public static void setupAnimHeader(Activity activity, View header, int visibility) {
        animateHeader(activity, header, visibility);
    }

    public static void applyHeaderAnimation(Activity activity, View header, int visibility) {
        animateHeader(activity, header, visibility);
    }

    public static void animateViews(Activity activity, View first, View second, View third) {
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
