/*
 * Stand-in for the ad service's callback (com.personal.adsdk). Callers override the one step they
 * wait for; the others do nothing.
 */
package com.personal.adsdk;

public interface AdCallback {

    default void onComplete() {
    }

    default void onAdFinished() {
    }

    default void onAdClosed() {
    }
}
