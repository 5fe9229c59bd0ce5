/*
 * Checks the video-call form in its two screens: HOTP_MainActivity1, reached from home, and
 * HOTP_MainActivity, which has the section nav bar. Each holds a name field, two gender boxes, an
 * age picker and a next button that validates them and opens HOTP_ContinueCall_Activity. fill
 * types the name, ticks a box if asked and presses next, then idles so the toast or the started
 * intent is ready to read.
 */
package royal.videoplayer.fullscreenvideoplayer.Videocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import royal.videoplayer.fullscreenvideoplayer.HOTP_FolderListActivity;
import royal.videoplayer.fullscreenvideoplayer.HomeActivity;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Reals.HOTP_ReelsActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFormTest {

    private static void fill(Activity form, String name, int boxId) {
        ((EditText) form.findViewById(R.id.EditText)).setText(name);
        // 0 means no box is clicked. A click toggles the box, so clicking a ticked box unticks it.
        if (boxId != 0) {
            form.findViewById(boxId).performClick();
        }
        form.findViewById(R.id.nextbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home's video-call button opens the form; a valid form opens the call screen, which goes back. */
    @Test
    public void validFormFromHomeOpensTheCallScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.videoCallBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toForm = shadowOf(home).getNextStartedActivity();
        // The form is built from the intent that home started.
        HOTP_MainActivity1 form = Robolectric.buildActivity(HOTP_MainActivity1.class, toForm).setup().get();

        fill(form, "Asha", R.id.female_checkbox);
        Intent toCall = shadowOf(form).getNextStartedActivity();
        assertEquals(HOTP_ContinueCall_Activity.class.getName(), toCall.getComponent().getClassName());
        // Starting the call leaves this form open.
        assertFalse(form.isFinishing());

        HOTP_ContinueCall_Activity call = Robolectric.buildActivity(HOTP_ContinueCall_Activity.class, toCall).setup().get();
        Toolbar toolbar = call.findViewById(R.id.call_toolbar);
        assertEquals("Video call", toolbar.getTitle().toString());
        // The toolbar's navigation icon is its ImageButton child, and clicking it closes the call
        // screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(call.isFinishing());
    }

    @Test
    public void eachMissingInputGetsItsMessageAndNoCallStarts() {
        HOTP_MainActivity1 form = Robolectric.buildActivity(HOTP_MainActivity1.class).setup().get();
        // Leaving everything empty gives the general message; ticking a box without a name asks
        // for the name.
        fill(form, "", 0);
        assertEquals("please  fill the given fields", ShadowToast.getTextOfLatestToast());
        fill(form, "", R.id.male_checkbox);
        assertEquals("please enter username", ShadowToast.getTextOfLatestToast());
        // Unticks the male box left ticked by the previous fill, so only the name is given next.
        form.findViewById(R.id.male_checkbox).performClick();
        fill(form, "Ravi", 0);
        assertEquals("please select one checkbox", ShadowToast.getTextOfLatestToast());
        // None of the three tries started an activity.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void genderBoxesAreExclusiveAndPickerShowsTheAges() {
        HOTP_MainActivity1 form = Robolectric.buildActivity(HOTP_MainActivity1.class).setup().get();
        CheckBox female = form.findViewById(R.id.female_checkbox);
        CheckBox male = form.findViewById(R.id.male_checkbox);
        female.performClick();
        // Ticking one box unticks the other, in both directions.
        male.performClick();
        assertTrue(male.isChecked());
        assertFalse(female.isChecked());
        female.performClick();
        assertFalse(male.isChecked());

        NumberPicker picker = form.findViewById(R.id.numberpicker_main_picker);
        // Values 0 to 32 index 33 labels. Index 0 shows "20" and the last three show "50", "18"
        // and "19", so the value is a label index, not the age.
        assertEquals(0, picker.getMinValue());
        assertEquals(32, picker.getMaxValue());
        assertEquals(0, picker.getValue());
        assertEquals(33, picker.getDisplayedValues().length);
        assertEquals("20", picker.getDisplayedValues()[0]);
        assertArrayEquals(new String[]{"50", "18", "19"},
                java.util.Arrays.copyOfRange(picker.getDisplayedValues(), 30, 33));
    }

    @Test
    public void backButtonOfTheHomeFormClosesIt() {
        HOTP_MainActivity1 form = Robolectric.buildActivity(HOTP_MainActivity1.class).setup().get();
        // The back button closes the form without opening anything.
        form.findViewById(R.id.backBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void sectionFormNavigatesAndBackGoesToTheFolderList() {
        int[] buttons = {R.id.playBtn, R.id.statusBtn, R.id.reelsBtn};
        Class<?>[] screens = {HOTP_FolderListActivity.class, HOTP_W_MainActivity.class, HOTP_ReelsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new form is built each time, because every nav button also finishes the form.
            HOTP_MainActivity form = Robolectric.buildActivity(HOTP_MainActivity.class).setup().get();
            form.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
            assertTrue(form.isFinishing());
        }

        HOTP_MainActivity form = Robolectric.buildActivity(HOTP_MainActivity.class).setup().get();
        fill(form, "Mira", R.id.male_checkbox);
        assertEquals(HOTP_ContinueCall_Activity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // Back on this form opens the folder list and finishes the form.
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOTP_FolderListActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }
}
