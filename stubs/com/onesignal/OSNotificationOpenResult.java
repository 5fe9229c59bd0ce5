/*
 * Stand-in for the push service's opened-notification result (com.onesignal): the notification
 * (a), its payload (a.d) and the payload's additional data (a.d.f), as the app reads them.
 */
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationOpenResult {
    public final OSNotification a;

    OSNotificationOpenResult(JSONObject additionalData) {
        this.a = new OSNotification(new OSNotificationPayload(additionalData));
    }
}
