/*
 * Stand-in for the push service's entry point (com.onesignal). The real SDK is not served. This one
 * keeps the builder chain the app calls at start-up and remembers the opened-notification handler
 * that init() registers; deliverOpened(...) plays the part of the user tapping a delivered
 * notification, handing its additional data to that handler (used by the start script and tests).
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public enum OSInFocusDisplayOption {
        /**
         * Only Notification exists here; the library's enum also has None and InAppAlert.
         */
        Notification
    }

    private static NotificationOpenedHandler openedHandler;

    private OneSignal() {
    }

    /**
     * The context is unused here, whereas the library needs it to start.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** A tapped notification carrying additionalData reaches the handler init() registered. */
    public static void deliverOpened(JSONObject additionalData) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }

    public static final class Builder {
        private NotificationOpenedHandler handler;

        private Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** How notifications show while the app is in front; nothing is displayed here. */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /** Whether the service drops the device when notifications are off; nothing is subscribed here. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean enabled) {
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
