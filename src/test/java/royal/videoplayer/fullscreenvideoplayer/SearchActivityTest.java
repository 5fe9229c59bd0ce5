/*
 * Checks HOTP_SearchActivity, which filters the videos in PlayerManager's history by the text
 * typed into the toolbar SearchView. The search helper sets the query and reads the names from the
 * adapter's current list. item, root and idleMain come from ListingTestSupport.
 */
package royal.videoplayer.fullscreenvideoplayer;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoAdapter;
import video.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ListingTestSupport {

    private List<String> search(HOTP_SearchActivity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Passing false only changes the text, which drives the filter, without submitting it.
        searchView.setQuery(query, false);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (VideoItem v : ((VideoAdapter) list.getAdapter()).getVideos()) {
            names.add(v.getName());
        }
        return names;
    }

    /** Search and its order: names starting with the text (any case) first, then names containing it, each once. */
    @Test
    public void prefixMatchesFirstThenContains() {
        for (String name : new String[]{"scat.mp4", "Cab.mp4", "dog.mp4", "cat.mp4", "a+b.mp4", "ab.mp4"}) {
            // The history is filled before the activity is built, so the entries are there from
            // the first search.
            PlayerManager.getInstance().history.add(item(new File(root, "Movies/" + name)));
        }
        HOTP_SearchActivity activity = Robolectric.buildActivity(HOTP_SearchActivity.class).setup().get();
        ListingTestSupport.idleMain();
        // Cab and cat start with "ca" when case is ignored, so they come first, in the order they
        // were added. scat only contains the text, and dog does not match.
        assertEquals(List.of("Cab.mp4", "cat.mp4", "scat.mp4"), search(activity, "ca"));
        // Only a+b.mp4 matches. ab.mp4 would match "a+b" read as a regular expression, so the text
        // is taken literally.
        assertEquals(List.of("a+b.mp4"), search(activity, "a+b"));
        // No name contains a space, so the list is empty.
        assertEquals(List.of(), search(activity, " "));
    }
}
