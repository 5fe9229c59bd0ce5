/*
 * Drives the folder list screen on the fake device from ListingTestSupport: each test writes video
 * files and MediaStore rows, starts the screen, waits for the background load to fill
 * FolderAdapter.folders, then checks grouping, sorting, the popup and sheet actions, and how
 * PlayerManager is set up for playback. Menu choices go through the latest popup's listener, and
 * rows are reached after a forced layout.
 */
package royal.videoplayer.fullscreenvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adapter.FolderAdapter;
import app.listing.FolderListFragment;
import folder.FolderItem;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest extends ListingTestSupport {

    /**
     * Waits for the folder count, then settles so loads from fragments the screen replaced cannot
     * reorder the list once the checks begin.
     */
    private HOTP_FolderListActivity start(int folders) throws Exception {
        HOTP_FolderListActivity activity = Robolectric.buildActivity(HOTP_FolderListActivity.class).setup().get();
        waitFor(() -> FolderAdapter.folders.size() == folders);
        settle();
        return activity;
    }

    /** The folder list fragment the screen shows now. */
    private static FolderListFragment shown(HOTP_FolderListActivity activity) {
        return (FolderListFragment) activity.listFragment;
    }

    /**
     * Folder name and video count, as Movies:2, so one order check covers both grouping and
     * sorting.
     */
    private static List<String> folderNames() {
        List<String> names = new ArrayList<>();
        for (FolderItem f : FolderAdapter.folders) {
            names.add(f.getName() + ":" + f.getVideos().size());
        }
        return names;
    }

    /**
     * Calls the click listener of the last shown popup with the chosen item, as a tap on that row
     * would.
     */
    private static void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** MediaStore videos grouped by folder, a sort, search entry, grid toggle, "recent", the folder sheet's play all and audio. */
    @Test
    public void listsFoldersSortsTogglesAndPlaysAll() throws Exception {
        video("Movies/b.mp4", 2000);
        video("Movies/a.mp4", 1000);
        video("DCIM/zed/c.mp4", 3000);
        video("Download/Alpha/d.mp4", 3000);
        // Four videos in three folders: Movies holds two, zed and Alpha one each.
        HOTP_FolderListActivity activity = start(3);

        assertEquals(View.GONE, shown(activity).emptyText.getVisibility());
        TextView name = row(shown(activity).recyclerView, 0).findViewById(R.id.txtFolderName);
        assertEquals("Movies", name.getText().toString());
        // The screen is expected to have recorded all four listed videos in history.
        assertEquals(4, PlayerManager.getInstance().history.size());

        activity.findViewById(R.id.ivmore).performClick();
        menu(R.id.menu_sort_by_za);
        // Z-A goes by folder name only: zed, Movies, Alpha.
        assertEquals(List.of("zed:1", "Movies:2", "Alpha:1"), folderNames());
        activity.findViewById(R.id.ivmore).performClick();
        menu(R.id.action_search);
        assertEquals(HOTP_SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ivrecentplay).performClick();
        assertEquals(activity.getString(R.string.no_video_playing), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ivlistgrid).performClick();
        // The looper runs 700 ms so the delayed switch to grid has happened before the mode is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(DisplayModeHelper.getInstance(activity).isGridMode());
        settle();
        assertTrue(shown(activity).recyclerView.getLayoutManager() instanceof GridLayoutManager);

        RecyclerView list = shown(activity).recyclerView;
        // The Movies row is found by its place in the current list, since the Z-A sort has moved
        // it.
        int movies = folderNames().indexOf("Movies:2");
        PlayerManager pm = PlayerManager.getInstance();
        pm.savedPosition = 12000; // left over from the last video played
        row(list, movies).findViewById(R.id.imageViewOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_play).performClick();
        // Play all starts the folder from the beginning, so a position left from earlier playback
        // is cleared.
        assertEquals(0, pm.savedPosition);
        assertEquals(2, pm.playlist.size());
        assertTrue(pm.playlist.contains(pm.currentItem));
        assertEquals(FolderAdapter.folders.get(movies), pm.currentFolder);
        assertEquals(HOTP_PlayVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cleared so the next check proves the audio option sets the first video as current on its
        // own.
        pm.currentItem = null;
        pm.savedPosition = 12000;
        row(list, movies).findViewById(R.id.imageViewOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_play_audio).performClick();
        assertEquals(pm.playlist.get(0), pm.currentItem);
        assertEquals(0, pm.savedPosition);
        // Audio play stays on this screen: no player activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** No videos on the device shows the empty text. */
    @Test
    public void noVideosShowsEmptyText() throws Exception {
        HOTP_FolderListActivity activity = start(0);
        // start(0) returns at once since the list is already empty, so the empty text is waited
        // for separately.
        waitFor(() -> shown(activity).emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shown(activity).recyclerView.getVisibility());
    }

    /** A file opened from another app plays as a one-item playlist and the screen closes. */
    @Test
    public void viewIntentPlaysTheFileAlone() throws Exception {
        ShadowSettings.setCanDrawOverlays(true); // without it the screen waits for the settings screen
        Uri uri = Uri.fromFile(video("Download/clip.mp4", 1000));
        HOTP_FolderListActivity activity = Robolectric.buildActivity(HOTP_FolderListActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        PlayerManager pm = PlayerManager.getInstance();
        assertEquals(1, pm.playlist.size());
        // The playlist item keeps the intent's URI string as its path, while its name is the file
        // name.
        assertEquals(uri.toString(), pm.currentItem.getPath());
        assertEquals("clip.mp4", pm.currentItem.getName());
        assertFalse(pm.resumeOnBind);
        assertTrue(activity.isFinishing());
    }

    /** Sorts: A-Z ignores case and separates same-named folders by path; by count is largest first, ties kept. */
    @Test
    public void folderSortRules() throws Exception {
        // x/Movies, y/movies and b make three folders; Movies and movies stay apart because their
        // paths differ.
        video("x/Movies/1.mp4", 10);
        video("y/movies/2.mp4", 10);
        video("y/movies/3.mp4", 10);
        video("b/4.mp4", 10);
        HOTP_FolderListActivity activity = start(3);
        activity.findViewById(R.id.ivmore).performClick();
        menu(R.id.menu_sort_by_az);
        // With case ignored b sorts first; Movies and movies tie and come out with x/Movies before
        // y/movies.
        assertEquals(List.of("b:1", "Movies:1", "movies:2"), folderNames());
        activity.findViewById(R.id.ivmore).performClick();
        menu(R.id.menu_sort_by_total_videos);
        // movies has two videos and leads; b and Movies tie at one and keep their A-Z order.
        assertEquals(List.of("movies:2", "b:1", "Movies:1"), folderNames());
    }
}
