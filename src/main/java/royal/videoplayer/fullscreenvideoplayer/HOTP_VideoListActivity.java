package royal.videoplayer.fullscreenvideoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;

import java.util.ArrayList;

import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;

import app.listing.VideoListFragment;

import video.VideoItem;

/**
 * Lists videos in R.id.fragment_container, with a persisted sort order and a selection mode
 * tracked by playerManager.selectionMode.
 */
public class HOTP_VideoListActivity extends BaseVideoActivity {


    /**
     * Read from "sort_type" in onCreate and kept in step by the sort menu.
     */
    public static int sortType = 0;
    /**
     * Reassigned on each sort-menu tap, not only once in onCreate.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    ImageView gridToggleButton, moreButton, recentButton;

    /**
     * Leaves selection mode: clears selectionMode and the fragment's selection.
     */
    private void resetVideoList() {
        playerManager.selectionMode = false;
        if (listFragment != null) {
            listFragment.clearSelection();
        }
    }

    /**
     * Each choice writes "sort_type" and the static sortType together before sorting the fragment.
     * This keeps the saved order, onResume and the grid toggle in agreement.
     */
    private void showSortMenu(View anchor) {

        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.PopupMenu), anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {


                // Values 0, 1 and 2 are stored under "sort_type" and in sortType, read back by
                // onCreate, onResume and the grid toggle.
                prefs = PreferenceManager.getDefaultSharedPreferences(HOTP_VideoListActivity.this);
                prefsEditor = prefs.edit();
                switch (item.getItemId()) {
                    case R.id.menu_sort_by_az:
                        prefsEditor.putInt("sort_type", sortType = 0);
                        prefsEditor.apply();
                        listFragment.sortByNameAscending();
                        return true;
                    case R.id.menu_sort_by_za:
                        prefsEditor.putInt("sort_type", sortType = 1);
                        prefsEditor.apply();
                        listFragment.sortByNameDescending();
                        return true;
                    case R.id.menu_sort_by_size:
                        prefsEditor.putInt("sort_type", sortType = 2);
                        prefsEditor.apply();
                        listFragment.sortBySize();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.getMenuInflater().inflate(R.menu.first, popup.getMenu());
        popup.show();
    }

    @Override
    public void onPlaylistChanged(ArrayList<VideoItem> items) {
        // Playlist updates arriving before a fragment exists are ignored.
        if (listFragment == null) {
            return;
        }
        listFragment.setVideos(items);
    }

    @Override
    public void onPlayerStateUpdate() {

        if (listFragment == null) {
            return;
        }
        // The title reflects the fragment's current item count. For example, 12 items gives "12 "
        // followed by the R.string.video text. With 0 items, selection mode is left instead and
        // the title is not changed.
        int count = listFragment.getItemCount();

        if (count == 0) {
            resetVideoList();
        } else {
            if (getSupportActionBar() != null)

                getSupportActionBar().setTitle(String.valueOf(count) + " " + getString(R.string.video));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up leaves selection mode first. Only a second press, outside selection mode, closes the
        // screen.
        if (!playerManager.selectionMode) {
            finish();
        } else {
            resetVideoList();
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // onAdClosed is empty, so finishing or leaving selection below happens at once, without
        // waiting for the ad.
        AdManager.getInstance(HOTP_VideoListActivity.this).showAd(R.mipmap.ad_ic_launcher, HOTP_VideoListActivity.this, new AdCallback() {
            @Override
            public void onAdClosed() {
            }
        }, "", AdConfig.backPressPlacement);



        if (!playerManager.selectionMode) {
            finish();
        } else {
            resetVideoList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created before setContentView so that the commit below has an instance
        // to place.
        listFragment = new VideoListFragment();
        setContentView(R.layout.hotp_activity_video_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        // commit schedules the replace, so the sort below is applied to a fragment that may not be
        // attached yet.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commit();

        gridToggleButton = findViewById(R.id.ivlistgrid);
        moreButton = findViewById(R.id.ivmore);
        recentButton = findViewById(R.id.ivrecentplay);

        // Loads the saved order into the static field that onResume reuses.
        sortType = PreferenceManager.getDefaultSharedPreferences(this).getInt("sort_type", 0);

        switch (sortType) {
            case 0:
                listFragment.sortByNameAscending();
                break;
            case 1:
                listFragment.sortByNameDescending();
                break;
            case 2:
                listFragment.sortBySize();
                break;
        }

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // List icon while in grid mode, grid icon while in list mode, the same mapping the folder
        // screen uses.
        if (DisplayModeHelper.getInstance(HOTP_VideoListActivity.this).isGridMode()) {
            gridToggleButton.setImageResource(R.drawable.ic_list_view);
        } else {
            gridToggleButton.setImageResource(R.drawable.ic_grid_view);
        }
        gridToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Handler handler = new Handler();
                // The stored mode decides, so both screens share one toggle state.
                if (DisplayModeHelper.getInstance(HOTP_VideoListActivity.this).isGridMode()) {
                    // Writes the folder screen's static flag, so that screen sees the grid flag
                    // stored before this toggle.
                    HOTP_FolderListActivity.gridMode = true;
                    gridToggleButton.setImageResource(R.drawable.ic_grid_view);

                    DisplayModeHelper.getInstance(HOTP_VideoListActivity.this).setGridMode(false);
                    // A new fragment is made so it picks up the flipped grid flag when it builds
                    // its layout.
                    listFragment = new VideoListFragment();


                    // The replace runs after 500 ms and the sort after 600 ms, leaving about 100
                    // ms for the new fragment to attach.
                    handler.postDelayed(() -> attachGridFragment(), 500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HOTP_VideoListActivity.this);
                            // This local variable shadows the static sortType and is read fresh
                            // from "sort_type". Values outside 0 to 2 apply no order.
                            int sortType = sharedPref.getInt("sort_type", 0);
                            switch (sortType) {
                                case 0:
                                    listFragment.sortByNameAscending();
                                    break;
                                case 1:
                                    listFragment.sortByNameDescending();
                                    break;
                                case 2:
                                    listFragment.sortBySize();
                                    break;
                            }
                        }
                    }, 600);
                } else {
                    // Mirror of the branch above: it stores grid mode as true and shows the list
                    // icon.
                    HOTP_FolderListActivity.gridMode = false;
                    gridToggleButton.setImageResource(R.drawable.ic_list_view);

                    DisplayModeHelper.getInstance(HOTP_VideoListActivity.this).setGridMode(true);
                    listFragment = new VideoListFragment();
                    handler.postDelayed(() -> attachListFragment(), 500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HOTP_VideoListActivity.this);
                            int sortType = sharedPref.getInt("sort_type", 0);
                            switch (sortType) {
                                case 0:
                                    listFragment.sortByNameAscending();
                                    break;
                                case 1:
                                    listFragment.sortByNameDescending();
                                    break;
                                case 2:
                                    listFragment.sortBySize();
                                    break;
                            }
                        }
                    }, 600);
                }

            }


            // Both helpers commit whatever listFragment holds when the delayed task runs.
            // commitAllowingStateLoss avoids a failure if state was saved in the meantime.
            private void attachGridFragment() {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commitAllowingStateLoss();
            }

            private void attachListFragment() {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commitAllowingStateLoss();
            }
        });


        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu(v);
            }
        });
        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reopening the player needs both a bound service and a current item. Otherwise
                // only a toast is shown. With both present, the player opens after the ad closes.
                if (playerManager.service == null || playerManager.currentItem == null) {
                    Toast.makeText(HOTP_VideoListActivity.this,
                            getString(R.string.no_video_playing),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else
                    AdConfig.getInstance(HOTP_VideoListActivity.this).showAd(R.mipmap.ad_ic_launcher, HOTP_VideoListActivity.this, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(HOTP_VideoListActivity.this, HOTP_PlayVideoActivity.class));
                        }
                    }, "", AdConfig.openPlacement);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replaces the fragment only when playerManager reports a pause. Unlike the folder screen,
        // isPaused is not cleared here.
        if (playerManager.isPaused) {
            listFragment = new VideoListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commit();
        }


        // Reapplies the last chosen order.
        switch (sortType) {
            // Uses the static sortType as it stands, not a fresh read of "sort_type", so it
            // follows the last menu choice or onCreate's load.
            case 0:
                listFragment.sortByNameAscending();
                break;
            case 1:
                listFragment.sortByNameDescending();
                break;
            case 2:
                listFragment.sortBySize();
                break;
        }

        // Preloads the ads for slots 1 and 2 of AdConfig.adUnitIds on each resume, ready for the
        // back press and recent-video button.
        AdConfig.getInstance(HOTP_VideoListActivity.this).loadAd(HOTP_VideoListActivity.this, AdConfig.adUnitIds[1], "");
        AdManager.getInstance(HOTP_VideoListActivity.this).loadAd(HOTP_VideoListActivity.this, AdConfig.adUnitIds[2], "");

    }
}
