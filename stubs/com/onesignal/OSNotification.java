/*
 * Stand-in for the push service's notification (com.onesignal): only its payload, d.
 */
package com.onesignal;

public final class OSNotification {
    public final OSNotificationPayload d;

    OSNotification(OSNotificationPayload payload) {
        this.d = payload;
    }
}
