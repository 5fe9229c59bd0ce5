/*
 * Stand-in for the push service's notification payload (com.onesignal): only its additional data.
 */
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationPayload {
    public final JSONObject additionalData;

    OSNotificationPayload(JSONObject additionalData) {
        this.additionalData = additionalData;
    }
}
