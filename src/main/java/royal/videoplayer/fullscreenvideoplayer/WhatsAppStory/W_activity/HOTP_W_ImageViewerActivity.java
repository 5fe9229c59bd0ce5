/*
 * Shows status images full-screen in a swipeable pager over the static Constants.imageStatuses
 * list, and lets the user save, share, send or set the image on the visible page. onCreate
 * registers this activity as the click listener of the action buttons. onClick stores the tapped
 * view id in clickedId, and performAction branches on it, always reading the item at
 * pager.getCurrentItem(). Whether a page counts as saved is looked up in SavedStatusDb by item
 * name, on first display and during scrolling, and that decides which of two layouts, save or
 * already-saved, is visible. Back runs through an interstitial whose close callback finishes the
 * activity.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.savedstatus.model.ImageItem;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;

import java.io.File;
import java.io.IOException;

import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.Constants;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.DepthPageTransformer;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.FileCopyHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.FileShareHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.HOTP_W_HackyViewPager;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.SavedStatusDb;

import z9.StoryPagerAdapter;

/**
 * Pages through the shared Constants.imageStatuses list, starting at the index passed in the intent.
 * Every button acts on the page currently shown, not on the start index.
 */
@SuppressLint("WrongConstant")
public class HOTP_W_ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
    HOTP_W_HackyViewPager pager;
    StoryPagerAdapter adapter;
    /**
     * Refreshed from the pager's current item at the start of each action and on each page
     * selection, so share and save always use the visible page.
     */
    ImageItem currentStory;
    SavedStatusDb storage;
    private ImageView backButton;
    Button shareButton;
    Button deleteButton;
    Button profileButton;
    Button whatsAppButton;
    Button downloadButton;
    Button downloadDoneButton;
    SharedPreferences prefs;
    LinearLayout downloadLayout;
    LinearLayout downloadDoneLayout;
    SharedPreferences.Editor editor;
    /**
     * Written by onClick just before performAction reads it; stays 0 until the first tap.
     */
    int clickedId = 0;
    /**
     * Starts as the intent's Constants.POSITION_EXTRA value, default 0, and is then overwritten
     * with each selected page index.
     */
    int startPosition = 0;


    /**
     * Each branch compares clickedId with one view id, so at most one branch runs per call; an id
     * that matches no branch only refreshes currentStory.
     */
    private void performAction() {
        currentStory = Constants.imageStatuses.get(pager.getCurrentItem());

        // Order matters: copy the file, then write the record, then flag the in-memory item. If
        // the copy throws, the user is told, and the record, the flag and the button switch are
        // all skipped.
        if (clickedId == R.id.btnDownload) {
            try {
                File src = new File(currentStory.getPath());
                File dst = FileCopyHelper.createOutputFile(this, Constants.imageSaveFolder);
                FileCopyHelper.copyFile(src, dst);
                // The source item's name is the key that isDownloaded looks up later, so this
                // record is what makes the page show as saved when the user comes back to it.
                storage.addSavedStatus(currentStory.getName(), dst.getName());
                Constants.imageStatuses.get(pager.getCurrentItem()).setDownloaded(true);
                Toast.makeText(getApplicationContext(), Constants.DOWNLOAD_SUCCESS_MESSAGE, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), Constants.DOWNLOAD_FAILED_MESSAGE, Toast.LENGTH_SHORT).show();
                return;
            }

            // Switches to the already-saved layout at once, because the scroll listener only
            // updates it when the pager next moves.
            findViewById(R.id.llDownload).setVisibility(View.GONE);
            findViewById(R.id.llDownload1).setVisibility(View.VISIBLE);
        }

        if (clickedId == R.id.btnWhatsApp) {
            String packageName = Constants.WHATSAPP_PACKAGE;
            // If the package is missing, only a toast is shown and no intent is started.
            if (FileShareHelper.isAppInstalled(this, packageName)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(Constants.SHARE_MIME_TYPE);
                intent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT);
                intent.putExtra(Intent.EXTRA_STREAM, FileShareHelper.getShareUri(this, new File(currentStory.getPath())));
                // setPackage sends the intent straight to that one app, with no chooser.
                intent.setPackage(packageName);
                startActivity(intent);
            } else {
                Toast.makeText(this, Constants.NOT_INSTALLED_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        }
        if (clickedId == R.id.btnShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(Constants.SHARE_MIME_TYPE);
            intent.putExtra(Intent.EXTRA_STREAM, FileShareHelper.getShareUri(this, new File(currentStory.getPath())));
            intent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT);
            // No package is set here, so the system chooser lists every app that accepts this
            // send.
            startActivity(Intent.createChooser(intent, Constants.CHOOSER_TITLE));
        }
        if (clickedId == R.id.btnprofile) {
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            // The authority is the package name plus ".provider"; FileProvider throws
            // IllegalArgumentException if no provider with that authority covers the file's path.
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(currentStory.getPath()));
            wallpaperIntent.setDataAndType(imageUri, "image/jpg");
            wallpaperIntent.putExtra("mimeType", "image/jpg");
            // Lets the receiving app read the shared file
            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // ACTION_ATTACH_DATA asks the chosen app to use the image for something of its own,
            // such as a wallpaper or contact photo.
            startActivityForResult(Intent.createChooser(wallpaperIntent, "Set As"), 200);
        }
        // The already-saved button only reports the state; it never copies the file again.
        if (clickedId == R.id.btnDownload1) {
            Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does not call super, so the screen closes only when the ad library calls onAdClosed and
     * finish runs there.
     */
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher,HOTP_W_ImageViewerActivity.this, new AdCallback() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            }, "", AdConfig.BACK_AD_ID);
    }

    /**
     * Shared handler for every button registered with this; clickedId must be set before
     * performAction reads it.
     */
    public void onClick(View view) {
        clickedId = view.getId();
        performAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_w_activity_view_image);
        ViewGroup container = findViewById(R.id.native_container);
        AdConfig.getInstance(this).loadNativeAd(container,"EFEBEB","2",AdConfig.NATIVE_AD_IDS[2],"");

        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        storage = new SavedStatusDb(getApplicationContext());

        downloadButton = (Button) findViewById(R.id.btnDownload);
        downloadDoneButton = (Button) findViewById(R.id.btnDownload1);
        downloadDoneButton.setOnClickListener(this);
        downloadLayout = (LinearLayout) findViewById(R.id.llDownload);
        downloadDoneLayout = (LinearLayout) findViewById(R.id.llDownload1);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        profileButton = (Button) findViewById(R.id.btnprofile);
        profileButton.setOnClickListener(this);
        whatsAppButton = (Button) findViewById(R.id.btnWhatsApp);
        whatsAppButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        startPosition = getIntent().getIntExtra(Constants.POSITION_EXTRA, 0);
        pager = (HOTP_W_HackyViewPager) findViewById(R.id.pager);
        // The adapter and performAction index the same static list, so page i and list entry i are
        // the same item.
        adapter = new StoryPagerAdapter(this, Constants.imageStatuses);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Set after setAdapter, so the pager has pages to select; an extra beyond the list end is
        // clamped by ViewPager to the last page.
        pager.setCurrentItem(startPosition);
        // Passing true asks ViewPager to draw the child pages in reverse order while the depth
        // transform is applied.
        pager.setPageTransformer(true, new DepthPageTransformer(DepthPageTransformer.TransformerType.DEPTH));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so this database lookup repeats many times in one
                // swipe; it uses the current item, which changes once the swipe settles on a new
                // page.
                if (storage.isDownloaded(Constants.imageStatuses.get(pager.getCurrentItem()).getName())) {
                    downloadLayout.setVisibility(View.GONE);
                    downloadDoneLayout.setVisibility(View.VISIBLE);
                } else {
                    downloadDoneLayout.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps startPosition and currentStory in step with the page the user has landed
                // on.
                startPosition = position;
                currentStory = Constants.imageStatuses.get(pager.getCurrentItem());
            }
        });

        // Sets the button state for the first page. If Constants.imageStatuses is empty, this get throws
        // IndexOutOfBoundsException.
        if (storage.isDownloaded(Constants.imageStatuses.get(pager.getCurrentItem()).getName())) {
            downloadLayout.setVisibility(View.GONE);
            downloadDoneLayout.setVisibility(View.VISIBLE);
        } else {
            downloadDoneLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        }
        downloadButton.setOnClickListener(this);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        editor = prefs.edit();
        if (!prefs.getString("admob_ads1", "").equals("")) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes directly, without the interstitial that back shows.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the banner again on every resume, including each return from a share or chooser
        // screen.
        AdManager.getInstance(this).loadBanner(this,AdConfig.BANNER_AD_IDS[2],"");
    }
}
