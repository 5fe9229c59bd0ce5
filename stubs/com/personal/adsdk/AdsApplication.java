/*
 * Stand-in for the ad service's application base class (com.personal.adsdk). The real SDK is not
 * served; this one only is an Application, so the app's own start-up runs as written.
 */
package com.personal.adsdk;

import android.app.Application;

public class AdsApplication extends Application {
}
