/*
 * Stand-in for the push service's notification (com.onesignal): only its payload.
 */
package com.onesignal;

public final class OSNotification {
    public final OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
