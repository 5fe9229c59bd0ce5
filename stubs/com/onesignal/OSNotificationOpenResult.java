/*
 * Stand-in for the push service's opened-notification result (com.onesignal): the notification
 * with its payload and the payload's additional data, as the app reads them.
 */
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationOpenResult {
    /**
     * The library's result also holds the tap's action.
     */
    public final OSNotification notification;

    OSNotificationOpenResult(JSONObject additionalData) {
        this.notification = new OSNotification(new OSNotificationPayload(additionalData));
    }
}
