/*
 * Checks the creations screen, which lists the .mp4 files in the folder named after the app under
 * external storage, and the player it opens. The first test writes the files and builds the
 * activity. It then works through the rows: it compares the static
 * HOTP_MyCreationActivity.videoList and the adapter count, reads row texts, plays, shares and
 * deletes, and checks the empty view after each change. The row and delete helpers idle the main
 * looper so that each step sees the list as it was last laid out.
 */
package royal.videoplayer.fullscreenvideoplayer.Reals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import royal.videoplayer.fullscreenvideoplayer.R;
import org.robolectric.util.ReflectionHelpers;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Idles first so that pending adapter changes are laid out. If no holder is bound at that
     * position, findViewHolderForAdapterPosition returns null and the test fails with a
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the row's delete icon, then the positive button (confirm true) or the negative one of
     * the latest dialog. It idles afterwards so the removal reaches the list before the next row
     * lookup.
     */
    private static void delete(RecyclerView list, int position, boolean confirm) {
        row(list, position).findViewById(R.id.ad_ic_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(confirm ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app folder's .mp4 files in descending path order; play, share, delete after confirming. */
    @Test
    public void listsAppFolderVideosPlaysSharesAndDeletesAfterConfirming() throws Exception {
        String app = ApplicationProvider.getApplicationContext().getString(R.string.app_name);
        File folder = new File(Environment.getExternalStorageDirectory(), app);
        folder.mkdirs();
        File a1 = new File(folder, "a1.mp4");
        File trip = new File(folder, "zoo trip.mp4");
        File a10 = new File(folder, "a10.mp4");
        File b = new File(folder, "b.mp4");
        // The .txt file checks that only .mp4 files are listed; every file is 1536 bytes.
        for (File f : new File[]{a10, b, a1, trip, new File(folder, "notes.txt")}) {
            Files.write(f.toPath(), new byte[1536]);
        }

        HOTP_MyCreationActivity creations = Robolectric.buildActivity(HOTP_MyCreationActivity.class).setup().get();
        RecyclerView list = creations.findViewById(R.id.rv_mycreation);
        View empty = creations.findViewById(R.id.noimage);
        // The order is by path, descending: "zoo trip", then "b", then "a10", then "a1". "a1" is a
        // prefix of "a10" and so sorts lower.
        assertEquals(Arrays.asList(trip.getPath(), b.getPath(), a10.getPath(), a1.getPath()), HOTP_MyCreationActivity.videoList);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        // 1536 bytes is 1.5 × 1024, which the row shows as "1.5 KB".
        assertEquals("Size  :  1.5 KB", ((TextView) row(list, 0).findViewById(R.id.img_size)).getText().toString());
        assertEquals("Name  :  zoo trip.mp4", ((TextView) row(list, 0).findViewById(R.id.txtTitle)).getText().toString());
        // Removing "zoo trip" leaves b, a10 and a1, so position 1 below is a10.
        delete(list, 0, true);

        row(list, 1).findViewById(R.id.iv_creationimage).performClick();
        Intent play = shadowOf(creations).getNextStartedActivity();
        assertEquals(a10.getPath(), play.getStringExtra("videouri"));
        // The player is built from the started intent, so it reads the same "videouri" extra the
        // list put in.
        HOTP_CreationVideoActivity player = Robolectric.buildActivity(HOTP_CreationVideoActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video_full);
        assertEquals(Uri.fromFile(a10).toString(), shadowOf(video).getVideoURIString());

        // FileProvider keeps each authority's roots for the process, and every test has its own
        // external storage directory, so roots kept from an earlier test are dropped.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        row(list, 0).findViewById(R.id.ad_ic_share).performClick();
        // The share is wrapped in a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("video/*", share.getType());
        assertEquals("royal.videoplayer.fullscreenvideoplayer.provider", stream.getAuthority());

        // Cancelling keeps both the file and the row, so there are still three items.
        delete(list, 0, false);
        assertTrue(b.exists());
        assertEquals(3, list.getAdapter().getItemCount());
        delete(list, 0, true);
        assertFalse(b.exists());
        assertEquals(Arrays.asList(a10.getPath(), a1.getPath()), HOTP_MyCreationActivity.videoList);
        assertEquals(View.GONE, empty.getVisibility());
        // Position 1 (a1) goes before position 0 (a10). The empty view shows only once the count
        // reaches zero.
        delete(list, 1, true);
        delete(list, 0, true);
        assertFalse(a10.exists() || a1.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void emptyOrMissingFolderShowsTheEmptyView() {
        HOTP_MyCreationActivity creations = Robolectric.buildActivity(HOTP_MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.noimage).getVisibility());
        assertEquals(0, ((RecyclerView) creations.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());
    }
}
