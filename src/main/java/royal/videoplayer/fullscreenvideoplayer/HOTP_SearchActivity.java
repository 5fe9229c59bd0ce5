/*
 * Searches the video history held by PlayerManager and shows the matches in a RecyclerView through
 * VideoAdapter. Each text change rebuilds the result list, and an empty query clears it. The
 * search view is expanded as soon as the menu is created, and collapsing it closes the screen.
 * Touches and submits hide the soft keyboard.
 */
package royal.videoplayer.fullscreenvideoplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI.HOTP_WrapContentLinearLayoutManager;

import app.adapter.VideoAdapter;

import video.VideoItem;

public class HOTP_SearchActivity extends BaseVideoActivity implements SearchView.OnQueryTextListener, View.OnTouchListener {
    private VideoAdapter adapter;

    /**
     * Replaced with a new list on every filter, so the adapter may still hold an earlier list
     * object.
     */
    private ArrayList<VideoItem> results = new ArrayList<>();
    private String query;
    private SearchView searchView;
    private InputMethodManager inputMethodManager;

    /**
     * A match is any existing result whose path contains the given path as a substring. For
     * example, a result at "/x/a/b.mp4" counts as a duplicate of "/a/b.mp4".
     */
    private boolean isDuplicate(String path) {
        if (results == null) {
            return false;
        }
        if (results.size() == 0) {
            return false;
        }
        for (VideoItem v : results) {
            if (v.getPath().contains(path)) {
                return true;
            }
        }
        return false;
    }

    private void filterVideos(String query) {
        // names starting with the query (case-insensitive) first, then names containing it
        String pattern = "(?i)(bea).*".replace("bea", Pattern.quote(query));
        // If history is null or empty, the method returns before setVideos. results is then empty,
        // but the adapter keeps showing the previous matches.
        results = new ArrayList<>();
        if (PlayerManager.getInstance().history == null) {
            return;
        }
        if (PlayerManager.getInstance().history.size() == 0) {
            return;
        }
        for (VideoItem v : PlayerManager.getInstance().history) {
            // For example, query "cat" becomes "(?i)(\Qcat\E).*", so "Cats.mp4" matches in this
            // first pass. Pattern.quote keeps characters such as "." in the query literal.
            if (v.getName().matches(pattern)) {
                results.add(v);
            }
        }
        for (VideoItem v : PlayerManager.getInstance().history) {
            // The second pass is case-sensitive, and its duplicate check is what stops prefix
            // matches from being added twice.
            if (v.getName().contains(query) && !isDuplicate(v.getPath())) {
                results.add(v);
            }
        }
        adapter.setVideos(results);
    }

    public void hideKeyboard() {
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Skips work when the text has not changed, such as a submit right after typing the same
        // text.
        if (query.equals(this.query)) {
            return true;
        }
        this.query = query;
        // A whitespace-only query clears the list instead of matching every name.
        if (query.trim().equals("")) {
            results.clear();
            adapter.setVideos(results);
        } else {
            filterVideos(this.query);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_activity_search);
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new HOTP_WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new VideoAdapter(HOTP_SearchActivity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The listener set here is the only route by which typed text reaches filtering.
        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);

        searchView.setQueryHint(getString(R.string.search_title));
        searchView.setIconifiedByDefault(false);
        // setIconified(false) opens the text field right away instead of showing only an icon.
        searchView.setIconified(false);
        // Integer.MAX_VALUE lets the search view fill the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;  // Return true to expand action view
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view closes the screen. Returning false leaves the view
                // expanded while finishing.
                finish();
                return false;
            }
        });
        // Expanding at creation keeps the screen in search mode from the start.
        menu.findItem(R.id.action_search).expandActionView();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hideKeyboard();
        // Returning false lets the touch continue to the touched view after the keyboard is
        // hidden.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filters through the same path as typing, where an unchanged query is skipped, then hides
        // the keyboard.
        onQueryTextChange(query);
        hideKeyboard();
        return true;
    }
}
