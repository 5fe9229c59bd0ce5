/*
 * Checks the folder video list, HOTP_VideoListActivity. It covers sorting from the overflow popup
 * and the stored sort choice, long-press selection kept in PlayerManager, and the per-row options
 * sheet: popup and audio play, share, info, delete and rename. It also covers the list/grid toggle
 * across lifecycle changes. openFolder puts a three-file FolderItem in PlayerManager.currentFolder
 * before setup, and the helpers drive rows, the sheet and the popup, idling the main looper
 * through ListingTestSupport. The names and sizes are chosen so that name order and size order
 * differ.
 */
package royal.videoplayer.fullscreenvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoAdapter;
import folder.FolderItem;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;
import video.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest extends ListingTestSupport {

    /**
     * small is 3000 bytes, mid is 900 KiB and big is 2 MiB.
     */
    private File big, small, mid;
    private ActivityController<HOTP_VideoListActivity> controller;
    private HOTP_VideoListActivity activity;
    private RecyclerView list;

    @Before
    public void openFolder() throws Exception {
        small = video("Movies/b.mp4", 3000);
        big = video("Movies/A.mp4", 2 * 1024 * 1024);
        mid = video("Movies/c.mp4", 900 * 1024);
        FolderItem folder = new FolderItem("Movies", small.getParent());
        for (File f : new File[]{small, big, mid}) {
            folder.getVideos().add(item(f));
        }
        // Set before the activity is built; the list then shows this folder's three videos.
        PlayerManager.getInstance().currentFolder = folder;
        controller = Robolectric.buildActivity(HOTP_VideoListActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
    }

    /**
     * Reads the adapter's data rather than the views, so it gives the order even for rows that are
     * not laid out.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (VideoItem v : ((VideoAdapter) list.getAdapter()).getVideos()) {
            titles.add(v.getTitle());
        }
        return titles;
    }

    /** Opens the options sheet of the row at position and taps the option. */
    private void option(int position, int optionId) {
        row(list, position).findViewById(R.id.imageViewOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
        idleMain();
    }

    private void sort(int itemId) {
        activity.findViewById(R.id.ivmore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the chosen item, just as a tap on that entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Leaves for another screen (e.g. the player) and comes back. */
    private void comeBack() {
        controller.pause().resume();
        idleMain();
        // The list is looked up again so that later calls use the view shown after resume.
        list = activity.findViewById(R.id.recyclerView);
    }

    /** Stored sort (size compares bytes) kept on coming back, long-press selection with the count in the title, back leaves selection first. */
    @Test
    public void sortsAndSelects() {
        // The starting order is by name.
        assertEquals(List.of("A.mp4", "b.mp4", "c.mp4"), titles());
        sort(R.id.menu_sort_by_za);
        // Largest first: A (2 MiB), then c (900 KiB), then b (3000 bytes). This replaces the Z–A
        // order chosen just before.
        sort(R.id.menu_sort_by_size);
        assertEquals(List.of("A.mp4", "c.mp4", "b.mp4"), titles());
        // The size choice is stored as 2 under sort_type, and the same order comes back after
        // pause and resume.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("sort_type", -1));
        comeBack();
        assertEquals(List.of("A.mp4", "c.mp4", "b.mp4"), titles());

        // The long-press starts selection with row 0, and the plain click on row 2 adds it, so the
        // title counts two.
        row(list, 0).performLongClick();
        row(list, 2).performClick();
        assertTrue(PlayerManager.getInstance().selectionMode);
        assertEquals("2 " + activity.getString(R.string.video), activity.getSupportActionBar().getTitle().toString());

        // The first back press only leaves selection and empties it; the second one finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(PlayerManager.getInstance().selectionMode);
        assertEquals(0, activity.listFragment.getItemCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The options sheet's popup play, audio play, share and info. */
    @Test
    public void optionsSheet() {
        // With overlay drawing not allowed, popup play sets the current item and then opens the
        // overlay permission settings.
        ShadowSettings.setCanDrawOverlays(false);
        VideoItem first = ((VideoAdapter) list.getAdapter()).getVideos().get(0);
        option(0, R.id.option_play_popup);
        assertEquals(first, PlayerManager.getInstance().currentItem);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // Cleared so that the next check proves audio play sets it.
        PlayerManager.getInstance().currentItem = null;
        option(1, R.id.option_play_audio);
        assertEquals(titles().get(1), PlayerManager.getInstance().currentItem.getTitle());
        // Audio play queues the whole folder, three videos.
        assertEquals(3, PlayerManager.getInstance().playlist.size());

        option(0, R.id.option_share);
        // Share goes through a chooser, and the send intent is its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("royal.videoplayer.fullscreenvideoplayer.provider", stream.getAuthority());

        option(0, R.id.option_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("A.mp4", ((TextView) info.findViewById(R.id.txtVideoTitle)).getText().toString());
        assertEquals(big.getPath(), ((TextView) info.findViewById(R.id.txtLocation_value)).getText().toString());
        assertEquals("mp4", ((TextView) info.findViewById(R.id.txtFormat_value)).getText().toString());
        // 2 × 1024 × 1024 bytes shows as "2.0 MB".
        assertEquals("2.0 MB", ((TextView) info.findViewById(R.id.txtFileSize_value)).getText().toString());
    }

    /** Delete happens only after the confirmation: cancel keeps the file and the row; sort and selection work on coming back. */
    @Test
    public void deleteOnlyAfterConfirm() {
        // Row 0 is A.mp4, the big file.
        option(0, R.id.option_delete);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(big.exists());
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(big.exists());
        assertEquals(3, titles().size());

        option(0, R.id.option_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(big.exists());
        // b and c stay, in name order.
        assertEquals(List.of("b.mp4", "c.mp4"), titles());

        comeBack();
        sort(R.id.menu_sort_by_za);
        // After coming back, the Z–A sort still works on the shorter list.
        assertEquals(List.of("c.mp4", "b.mp4"), titles());
        row(list, 0).performLongClick();
        activity.onBackPressed();
        assertFalse(PlayerManager.getInstance().selectionMode);
    }

    /** A row bound before a delete shrank the list, clicked in selection mode before the next layout, is ignored. */
    @Test
    public void staleRowClickAfterDeleteInSelection() {
        row(list, 1).performLongClick();
        // Taken while the list still has three rows; after the delete, position 2 no longer
        // exists.
        View last = row(list, 2);
        option(0, R.id.option_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The stale row's click must neither change the list nor end selection.
        last.performClick();
        assertEquals(List.of("b.mp4", "c.mp4"), titles());
        assertTrue(PlayerManager.getInstance().selectionMode);
    }

    /** The grid toggle's delayed swap waits out a stop (shown on coming back) and a destroy. */
    @Test
    public void gridToggleThenLeave() {
        boolean grid = DisplayModeHelper.getInstance(activity).isGridMode();
        // The toggle swaps the layout after a delay.
        activity.findViewById(R.id.ivlistgrid).performClick();
        controller.pause().stop();
        // Looper time passes while the screen is stopped; the new layout must be in place once it
        // restarts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        controller.restart().resume();
        idleMain();
        list = activity.findViewById(R.id.recyclerView);
        assertEquals(!grid, list.getLayoutManager() instanceof GridLayoutManager);
        // All three rows survive the swap.
        assertEquals(3, titles().size());

        activity.findViewById(R.id.ivlistgrid).performClick();
        // The activity is destroyed while the swap is still pending. Idling afterwards must not
        // throw, and that is the check here.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Types the new name without an extension, confirms and idles. The dialog is returned so
     * callers can see whether it stayed open.
     */
    private AlertDialog rename(int position, String name) {
        option(position, R.id.option_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit_text)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMain();
        return dialog;
    }

    /** Rename renames the file on disk and the row shows the new name. */
    @Test
    public void renamesTheFile() {
        AlertDialog dialog = rename(0, "holiday");
        // The extension is kept: "holiday" becomes holiday.mp4 in the same folder.
        File renamed = new File(big.getParentFile(), "holiday.mp4");
        assertFalse(dialog.isShowing());
        assertFalse(big.exists());
        assertTrue(renamed.exists());
        assertEquals(renamed.getPath(), ((VideoAdapter) list.getAdapter()).getVideos().get(0).getPath());
        assertEquals("holiday", ((TextView) row(list, 0).findViewById(R.id.txtVideoTitle)).getText().toString());
    }

    /** Rename refuses an empty name and the name of another file in the folder; both files stay. */
    @Test
    public void renameRefusals() {
        AlertDialog dialog = rename(0, "   ");
        // A blank name keeps the dialog open and shows the rename_empty toast.
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rename_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(big.exists());
        dialog.dismiss();

        // "b" would clash with b.mp4, so the rename fails. Both files stay, and b.mp4 keeps its
        // 3000 bytes, so nothing was overwritten.
        rename(0, "b");
        assertEquals(activity.getString(R.string.rename_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(big.exists());
        assertEquals(3000, small.length());
    }
}
