/*
 * Hosts the status section: a custom ViewPager with three pages, reached through three pill
 * buttons, images, videos and saved, and a TabLayout that are kept in step with it. Button taps
 * restyle the buttons and move the pager. Pager moves select the matching tab through
 * TabLayoutOnPageChangeListener, and the tab listener restyles the buttons again. Header icons and
 * back open other screens only from an interstitial's close callback. The pager adapter is built
 * in a handler task posted from onCreate. onDestroy releases and clears the static story lists
 * that the image viewer also pages through.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

import royal.videoplayer.fullscreenvideoplayer.HOTP_FolderListActivity;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Reals.HOTP_ReelsActivity;
import royal.videoplayer.fullscreenvideoplayer.Videocall.HOTP_MainActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.Constants;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.HOTP_W_CustomViewPager;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.SavedStatusDb;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.StoryCacheUtils;

import z9.TabPagerAdapter;

@SuppressLint("WrongConstant")
public class HOTP_W_MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private int tabState = 0;

    /**
     * Static and reassigned in each onCreate, so it points at the pager of the most recently
     * created instance.
     */
    public static HOTP_W_CustomViewPager viewPager;
    PagerAdapter pagerAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private Handler handler;
    ImageView backButton;
    private ImageView playButton;
    private ImageView statusButton;
    private ImageView callButton;
    private ImageView reelsButton;
    private Button imagesButton;
    private Button videosButton;
    private Button savedButton;
    TabLayout tabLayout;
    SavedStatusDb storage;
    int savedTab = 0;

    /**
     * Each select method turns its own button white with black text and the other two transparent
     * with white text, then moves the pager to index 0, 1 or 2; if the page changes, the tab
     * listener below restyles the buttons once more.
     */
    private void selectImages(View v) {
        imagesButton.setBackground(getDrawable(R.drawable.btn_white));
        imagesButton.setTextColor(getResources().getColor(R.color.black));
        videosButton.setBackground(getDrawable(R.drawable.btn_trans));
        videosButton.setTextColor(getResources().getColor(R.color.white));
        savedButton.setBackground(getDrawable(R.drawable.btn_trans));
        savedButton.setTextColor(getResources().getColor(R.color.white));
        viewPager.setCurrentItem(0);
    }

    private void selectVideos(View v) {
        imagesButton.setBackground(getDrawable(R.drawable.btn_trans));
        imagesButton.setTextColor(getResources().getColor(R.color.white));
        videosButton.setBackground(getDrawable(R.drawable.btn_white));
        videosButton.setTextColor(getResources().getColor(R.color.black));
        savedButton.setBackground(getDrawable(R.drawable.btn_trans));
        savedButton.setTextColor(getResources().getColor(R.color.white));
        viewPager.setCurrentItem(1);
    }

    private void selectSaved(View v) {
        imagesButton.setBackground(getDrawable(R.drawable.btn_trans));
        imagesButton.setTextColor(getResources().getColor(R.color.white));
        videosButton.setBackground(getDrawable(R.drawable.btn_trans));
        videosButton.setTextColor(getResources().getColor(R.color.white));
        savedButton.setBackground(getDrawable(R.drawable.btn_white));
        savedButton.setTextColor(getResources().getColor(R.color.black));
        viewPager.setCurrentItem(2);
    }

    /**
     * The page count comes from tabLayout.getTabCount(), so the pager has as many pages as the
     * TabLayout has tabs; an exception while building is caught and ignored, which leaves the
     * pager with no adapter.
     */
    private void setupAdapter() {
        // The task is posted, so it runs after onCreate returns, once the tab listener and the
        // button listeners are already in place.
        handler.post(new Runnable() {
            public void run() {
                try {
                    pagerAdapter = new TabPagerAdapter(HOTP_W_MainActivity.this, getSupportFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(pagerAdapter);

                    // With three pages and a limit of three on each side, no page fragment is
                    // destroyed when switching between them.
                    viewPager.setOffscreenPageLimit(3);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Back opens HOTP_FolderListActivity and finishes this screen from the ad close callback,
     * using AdManager and BACK_AD_ID rather than AdConfig and AD_ID as the header icons do.
     */
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher,this, new AdCallback() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(HOTP_W_MainActivity.this, HOTP_FolderListActivity.class));
                    finish();
                }
            }, "", AdConfig.BACK_AD_ID);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_w_activity_main);
        RelativeLayout root = findViewById(R.id.rl_anim_header);
        Globals.setupAnimHeader(HOTP_W_MainActivity.this,root,8);
        ViewGroup container = findViewById(R.id.native_container);
        AdConfig.getInstance(this).loadNativeAd(container,"EFEBEB","2",AdConfig.NATIVE_AD_IDS[2],"");
        playButton = findViewById(R.id.playBtn);
        callButton = findViewById(R.id.callBtn);
        statusButton = findViewById(R.id.statusBtn);
        reelsButton = findViewById(R.id.reelsBtn);

        playButton.setImageResource(R.drawable.playbtn);
        callButton.setImageResource(R.drawable.callbtn);
        statusButton.setImageResource(R.drawable.statusbnt_p);
        reelsButton.setImageResource(R.drawable.reelsbtn);

        // The play, call and reels icons each show an interstitial and, when it closes, start
        // their screen and finish this one, so this activity is not left on the back stack.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdConfig.getInstance(HOTP_W_MainActivity.this).showInterstitial(R.mipmap.ad_ic_launcher,HOTP_W_MainActivity.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(HOTP_W_MainActivity.this, HOTP_FolderListActivity.class));
                        finish();
                    }
                }, "", AdConfig.AD_ID);

            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdConfig.getInstance(HOTP_W_MainActivity.this).showInterstitial(R.mipmap.ad_ic_launcher,HOTP_W_MainActivity.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(HOTP_W_MainActivity.this, HOTP_MainActivity.class));
                        finish();
                    }
                }, "", AdConfig.AD_ID);
            }
        });
        // Tapping the status icon does nothing.
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        reelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdConfig.getInstance(HOTP_W_MainActivity.this).showInterstitial(R.mipmap.ad_ic_launcher,HOTP_W_MainActivity.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(HOTP_W_MainActivity.this, HOTP_ReelsActivity.class));
                        finish();
                    }
                }, "", AdConfig.AD_ID);
            }
        });

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        editor = prefs.edit();
        savedTab = prefs.getInt(Constants.PREF_TAB_KEY, 0);
        // Created on the main thread in onCreate, so it uses the main looper and the task that
        // setupAdapter posts runs on the UI thread.
        handler = new Handler();
        storage = new SavedStatusDb(this);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        imagesButton = findViewById(R.id.btn_images);
        videosButton = findViewById(R.id.btn_videos);
        savedButton = findViewById(R.id.btn_saved);

        // Pager moves select the matching tab, and that selection runs the listener below, so a
        // swipe restyles the buttons just as a tap does.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // After a swipe the pager is already on this index; after a tab tap, this moves it
                // there.
                viewPager.setCurrentItem(tab.getPosition());
                // Positions 0 and 1 restyle images and videos here and then reach the saved-button
                // reset below; position 2 styles all three and returns early; any other position
                // changes nothing.
                if (tab.getPosition() == 0) {
                    imagesButton.setBackground(getDrawable(R.drawable.btn_white));
                    imagesButton.setTextColor(getResources().getColor(R.color.black));
                    videosButton.setBackground(getDrawable(R.drawable.btn_trans));
                    videosButton.setTextColor(getResources().getColor(R.color.white));
                } else if (tab.getPosition() == 1) {
                    imagesButton.setBackground(getDrawable(R.drawable.btn_trans));
                    imagesButton.setTextColor(getResources().getColor(R.color.white));
                    videosButton.setBackground(getDrawable(R.drawable.btn_white));
                    videosButton.setTextColor(getResources().getColor(R.color.black));
                } else if (tab.getPosition() == 2) {
                    imagesButton.setBackground(getDrawable(R.drawable.btn_trans));
                    imagesButton.setTextColor(getResources().getColor(R.color.white));
                    videosButton.setBackground(getDrawable(R.drawable.btn_trans));
                    videosButton.setTextColor(getResources().getColor(R.color.white));
                    savedButton.setBackground(getDrawable(R.drawable.btn_white));
                    savedButton.setTextColor(getResources().getColor(R.color.black));
                    return;
                } else {
                    return;
                }
                // Reached only for positions 0 and 1, where the saved button must look unselected.
                savedButton.setBackground(getDrawable(R.drawable.btn_trans));
                savedButton.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        imagesButton.setOnClickListener(view -> selectImages(view));
        videosButton.setOnClickListener(view -> selectVideos(view));
        savedButton.setOnClickListener(view -> selectSaved(view));
        // Runs last, after every listener is attached, so the pager's first page changes already
        // reach the tab listener.
        setupAdapter();
    }
    public void onDestroy() {
        super.onDestroy();
        // Constants.imageStatuses and Constants.cacheFiles are static and shared with the viewer screen,
        // so destroying this activity empties them for both. Each list is released before it is
        // cleared, so its entries are still present when released.
        StoryCacheUtils.releaseStories(this, Constants.imageStatuses);
        StoryCacheUtils.releaseCacheFiles(this, Constants.cacheFiles);
        StoryCacheUtils.clearCacheFiles(this, Constants.cacheFiles);
        StoryCacheUtils.clearStories(this, Constants.imageStatuses);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Two banners are requested on each resume through different objects: AdConfig with index
        // 1 and AdManager with index 2.
        AdConfig.getInstance(this).loadBanner(this, AdConfig.BANNER_AD_IDS[1],"");
        AdManager.getInstance(this).loadBanner(this,AdConfig.BANNER_AD_IDS[2],"");
    }
}
