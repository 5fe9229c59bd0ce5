/*
 * Checks Home under Robolectric: each main button is visible and opens its screen, the projector
 * button follows AdConfig.showProjector, Back finishes the screen, and the projector screen opened
 * from Home shows its title and closes from the toolbar. Clicks and Back are followed by idling
 * the main looper, since their results only appear after queued work has run.
 */
package royal.videoplayer.fullscreenvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.personal.adsdk.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import royal.videoplayer.fullscreenvideoplayer.Projector.HP_MainActivity;
import royal.videoplayer.fullscreenvideoplayer.Reals.HOTP_ReelsActivity1;
import royal.videoplayer.fullscreenvideoplayer.Videocall.HOTP_MainActivity1;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Idling first lets the work queued by the click run, so the started intent is there to read;
     * null comes back if nothing was started.
     */
    private static Intent clickAndGetStarted(HomeActivity home, int buttonId) {
        home.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The app starts, Home shows its buttons and each one opens its screen through the ad callback. */
    @Test
    public void appStartsAndEachHomeButtonOpensItsScreenThroughTheAd() {
        assertTrue(ApplicationProvider.getApplicationContext() instanceof HOTP_KxApp);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // buttons and screens are parallel arrays: index i pairs a button with the screen it must
        // open.
        int[] buttons = {R.id.allvideosBtn, R.id.reelsBtn, R.id.videoCallBtn, R.id.projectorBtn};
        Class<?>[] screens = {HOTP_FolderListActivity.class, HOTP_ReelsActivity1.class,
                HOTP_MainActivity1.class, HP_MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(View.VISIBLE, home.findViewById(buttons[i]).getVisibility());
            Intent started = clickAndGetStarted(home, buttons[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void projectorButtonIsGoneUnlessTheSettingIsOne() {
        String saved = AdConfig.showProjector;
        // The setting is a shared static, so the old value is put back in finally whatever the
        // assertion does.
        AdConfig.showProjector = "0";
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals(View.GONE, home.findViewById(R.id.projectorBtn).getVisibility());
        } finally {
            AdConfig.showProjector = saved;
        }
    }

    @Test
    public void backLeavesHomeAfterTheAdCallback() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    /** Home's projector button opens the projector screen, which shows its title and goes back. */
    @Test
    public void projectorScreenOpensFromHomeAndGoesBack() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent started = clickAndGetStarted(home, R.id.projectorBtn);
        // The projector screen is built from the very intent Home started, so any extras Home adds
        // reach it.
        HP_MainActivity projector = Robolectric.buildActivity(HP_MainActivity.class, started).setup().get();
        Toolbar toolbar = projector.findViewById(R.id.projector_toolbar);
        assertEquals("Projector", toolbar.getTitle().toString());
        // Every ImageButton child of the toolbar is clicked, the navigation button among them, and
        // the screen is expected to be finishing afterwards.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(projector.isFinishing());
    }
}
