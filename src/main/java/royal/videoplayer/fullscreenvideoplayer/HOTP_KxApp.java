/*
 * Application class. It enables MultiDex, initializes FileUtil with the application context, and
 * sets up OneSignal push notifications. Tapping a notification opens its "external_link" in a
 * viewer, or relaunches the app when there is none. Any failure while handling the tap is
 * swallowed.
 */
package royal.videoplayer.fullscreenvideoplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.personal.adsdk.AdsApplication;

import androidx.multidex.MultiDex;

import org.json.JSONObject;

import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.FileUtil;

public class HOTP_KxApp extends AdsApplication {

    /**
     * Starts as a plain constructed object and is replaced with the system-created application in
     * onCreate.
     */
    private static HOTP_KxApp instance = new HOTP_KxApp();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before other classes load, so that secondary dex files
        // are available.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        FileUtil.init(this);
        // inFocusDisplaying(Notification) shows pushes in the notification shade even while the
        // app is in the foreground.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult openedResult) {
                        try {
                            // When additionalData is null, String.valueOf yields "null", which
                            // JSONObject rejects. The outer catch then drops the tap silently.
                            JSONObject data = new JSONObject(
                                    String.valueOf(openedResult.notification.payload.additionalData));
                            // optString gives "" when "external_link" is missing, so such a tap
                            // opens the launch intent below.
                            String externalValue = data.optString("external_link");

                            Intent intent;
                            if (externalValue != null && !externalValue.equals("")) {
                                Uri webAddress = Uri.parse(externalValue);
                                intent = new Intent(Intent.ACTION_VIEW, webAddress);
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from the application context, not from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else {
                                intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                            }

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // An ActivityNotFoundException means no installed app handles the
                                // link URI. The toast is the only feedback.
                                Toast.makeText(HOTP_KxApp.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
}
