/*
 * Stand-in for the push service's notification payload (com.onesignal): only its additional data, f.
 */
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationPayload {
    public final JSONObject f;

    OSNotificationPayload(JSONObject additionalData) {
        this.f = additionalData;
    }
}
