/*
 * Boots the app under Robolectric, binds the playback service, starts one chosen screen,
 * optionally replays a notification tap, then lays the window out if needed and writes it to a
 * PNG. Settings come from system properties through setting, and each stage idles the main looper
 * before reading results so posted work has run first.
 */
package royal.videoplayer.fullscreenvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import royal.videoplayer.fullscreenvideoplayer.Videoplayer.videoService.HOTP_VideoService;

/**
 * Start script, not a test (its name keeps it out of the normal run): boots the app from the
 * manifest, opens the screen named by -Dapp.screen (default Home), draws it to the PNG at
 * -Dapp.png (default target/screen.png). -Dapp.push='{"external_link":"..."}' also delivers that
 * JSON as a tapped notification once the screen is up and prints what the app opened.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dapp.screen=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Null, blank, or a value still in unresolved ${...} placeholder form all count as unset and
     * give the fallback; other values are trimmed.
     */
    private static String setting(String name, String fallback) {
        String value = System.getProperty(name);
        return value == null || value.trim().isEmpty() || value.startsWith("${") ? fallback : value.trim();
    }

    @Test
    public void launch() throws Exception {
        String screen = setting("app.screen", HomeActivity.class.getName());
        File png = new File(setting("app.png", "target/screen.png"));
        // A null fallback here means no push is delivered unless the property is set.
        String push = setting("app.push", null);

        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("app: " + app.getClass().getName());
        // The host binds the playback service the way Android would for the screens that ask for it.
        HOTP_VideoService service = Robolectric.setupService(HOTP_VideoService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HOTP_VideoService.class), service.onBind(null));
        // The class named must be an Activity on the test classpath; otherwise forName or
        // asSubclass throws and the run fails.
        Class<? extends Activity> screenClass = Class.forName(screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screenClass).setup().get();
        // Idling runs what the screen posted during setup, so the drawing reflects its settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + screen);

        if (push != null) {
            OneSignal.deliverOpened(new JSONObject(push));
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first activity started after the tap is read, and the result is printed,
            // not asserted.
            Intent opened = shadowOf(app).getNextStartedActivity();
            System.out.println("push opened: " + (opened == null ? "nothing" : "action=" + opened.getAction()
                    + " data=" + opened.getDataString() + " component=" + opened.getComponent()));
        }

        View decor = activity.getWindow().getDecorView();
        // A window that never got a layout pass has zero size and createBitmap would throw, so it
        // is laid out at the display size; w360dp-h640dp at xhdpi, twice the base density, gives
        // 720 by 1280 pixels.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The absolute file is used so a bare relative name such as screen.png still has a parent
        // directory to create.
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
