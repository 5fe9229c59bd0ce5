/*
 * Main folder screen. It shows a FolderListFragment in R.id.fragment_container and wires the back,
 * grid/list, sort-menu and recent-video buttons. A grid/list toggle swaps in a new fragment and
 * then reapplies the sort order stored under "sort_type". When the screen is opened with an
 * ACTION_VIEW intent, it builds a one-item playlist in the shared playerManager and either starts
 * playback or leaves it for the service bind. The inherited listFragment field is replaced often,
 * so any code holding an older fragment instance must not assume it is still shown.
 */
package royal.videoplayer.fullscreenvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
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
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.FileUtil;

import app.listing.FolderListFragment;

import video.VideoItem;

public class HOTP_FolderListActivity extends BaseVideoActivity {
    /**
     * Static, so the video list screen writes it too. It is set to the grid flag stored before the
     * toggle flips it.
     */
    public static boolean gridMode = false;

    ImageView gridToggleButton, moreButton, recentButton;

    /**
     * FLAG_ACTIVITY_NO_ANIMATION makes the search screen appear without a transition.
     */
    public static void openSearch(Activity activity) {
        Intent intent = new Intent(activity, HOTP_SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    /**
     * Applies the chosen order to the current listFragment only. Unlike the video list screen, it
     * does not write "sort_type", so a later toggle or recreation uses whatever order was stored
     * before.
     */
    private void showSortMenu(View anchor) {

        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.PopupMenu), anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.action_search:
                        openSearch(HOTP_FolderListActivity.this);
                        return true;
                    case R.id.menu_sort_by_az:
                        listFragment.sortByNameAscending();
                        return true;
                    case R.id.menu_sort_by_za:
                        listFragment.sortByNameDescending();
                        return true;
                    case R.id.menu_sort_by_total_videos:
                        listFragment.sortBySize();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.getMenuInflater().inflate(R.menu.secound, popup.getMenu());
        popup.show();
    }

    protected void showFolderFragment() {

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commit();
    }

    /**
     * Unlike showFolderFragment, this drops the current fragment instance before replacing it in
     * the container.
     */
    public void resetFolderFragment() {
        listFragment = new FolderListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, listFragment).commit();
    }


    @Override
    public void onBackPressed() {
        // Finishing waits for the ad's onAdClosed callback, so the screen stays open until that
        // callback runs.
        AdManager.getInstance(HOTP_FolderListActivity.this).showAd(R.mipmap.ad_ic_launcher, HOTP_FolderListActivity.this, new AdCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdConfig.backPressPlacement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_activity_folder_list);
        // The fragment must exist before showFolderFragment, which only commits whatever
        // listFragment holds.
        listFragment = new FolderListFragment();

        showFolderFragment();

        // getData() is used without a null check, so a VIEW intent must carry a data URI.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String uri = getIntent().getData().toString();
            playerManager.currentItem = new VideoItem();
            playerManager.currentItem.setPath(uri);
            playerManager.currentItem.setName(FileUtil.getFileName(uri));
            playerManager.playlist = new ArrayList<VideoItem>();
            playerManager.playlist.add(playerManager.currentItem);
            // Playback of this single item starts at position 0.
            playerManager.savedPosition = 0L;

            // With no service yet, playback is deferred by setting resumeOnBind. Otherwise it
            // starts now and this screen closes, unless it waits for the overlay settings' answer.
            if (playerManager.service == null) {
                playerManager.resumeOnBind = true;
            } else {
                playerManager.service.play(0L, false);
                ensureOverlayPermission(this, true);
                // On API 22 and below no overlay permission is needed, so the screen closes at
                // once. On newer versions it closes only if the permission is already granted.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Settings.canDrawOverlays(this)) {
                    finish();
                }
            }
        }
        // Counts how many times this screen was created, persisted through DisplayModeHelper.
        int openCount = DisplayModeHelper.getInstance(HOTP_FolderListActivity.this).getOpenCount();
        openCount++;
        DisplayModeHelper.getInstance(HOTP_FolderListActivity.this).setOpenCount(openCount);
        gridToggleButton = findViewById(R.id.ivlistgrid);
        moreButton = findViewById(R.id.ivmore);
        recentButton = findViewById(R.id.ivrecentplay);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gridToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Handler handler = new Handler();
                // The stored flag decides which branch runs. Each branch flips it, so two taps
                // return to the starting mode.
                if (DisplayModeHelper.getInstance(HOTP_FolderListActivity.this).isGridMode()) {
                    gridMode = true;
                    // The icon shows the mode the next tap switches to: grid icon while in list
                    // mode, list icon while in grid mode, matching onResume.
                    gridToggleButton.setImageResource(R.drawable.ic_grid_view);

                    DisplayModeHelper.getInstance(HOTP_FolderListActivity.this).setGridMode(false);
                    // A new fragment is created so it builds its layout from the flag just stored.
                    listFragment = new FolderListFragment();


                    // The fragment is attached after 500 ms and sorted at 600 ms, so the sort runs
                    // about 100 ms after the replace. commitAllowingStateLoss lets the delayed
                    // commit run even if state was already saved.
                    handler.postDelayed(() -> attachGridFragment(), 500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HOTP_FolderListActivity.this);
                            // "sort_type" defaults to 0 (A to Z). Any value other than 0, 1 or 2
                            // leaves the fragment's own order.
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
                    gridMode = false;
                    gridToggleButton.setImageResource(R.drawable.ic_list_view);

                    DisplayModeHelper.getInstance(HOTP_FolderListActivity.this).setGridMode(true);
                    listFragment = new FolderListFragment();
                    handler.postDelayed(() -> attachListFragment(), 500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(HOTP_FolderListActivity.this);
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


            // attachGridFragment and attachListFragment do the same thing, a replace with whatever
            // listFragment holds when the delayed task runs.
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

                // Both a bound service and a current item are needed to reopen the player.
                // Otherwise a toast is shown and nothing opens. When both are present, the player
                // screen starts only after the ad closes.
                if (playerManager.service == null || playerManager.currentItem == null) {
                    Toast.makeText(HOTP_FolderListActivity.this,
                            getString(R.string.no_video_playing),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else
                    AdConfig.getInstance(HOTP_FolderListActivity.this).showAd(R.mipmap.ad_ic_launcher, HOTP_FolderListActivity.this, new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(HOTP_FolderListActivity.this, HOTP_PlayVideoActivity.class));
                        }
                    }, "", AdConfig.openPlacement);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume shows a brand-new fragment, which drops any state the previous one held.
        listFragment = new FolderListFragment();
        showFolderFragment();

        // After a pause reported by playerManager, the flag is cleared and the fragment is
        // replaced a second time through resetFolderFragment.
        if (playerManager.isPaused && listFragment != null) {
            playerManager.isPaused = false;
            resetFolderFragment();
        }
        // Restores the icon from the stored flag, using the same icon-to-mode mapping as the
        // toggle.
        if (DisplayModeHelper.getInstance(HOTP_FolderListActivity.this).isGridMode()) {
            gridToggleButton.setImageResource(R.drawable.ic_list_view);
        } else {
            gridToggleButton.setImageResource(R.drawable.ic_grid_view);
        }


        // Preloads the ads for slots 1 and 2 of AdConfig.adUnitIds on each resume, so that showAd
        // calls from the buttons and the back press have one ready.
        AdConfig.getInstance(HOTP_FolderListActivity.this).loadAd(HOTP_FolderListActivity.this, AdConfig.adUnitIds[1], "");
        AdManager.getInstance(HOTP_FolderListActivity.this).loadAd(HOTP_FolderListActivity.this, AdConfig.adUnitIds[2], "");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
