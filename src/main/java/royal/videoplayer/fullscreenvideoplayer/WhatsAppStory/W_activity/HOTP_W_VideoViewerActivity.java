/*
 * Plays one status video with a media controller and offers download, send, share and delete
 * actions. Which actions are shown depends on whether the video came from the saved list. onCreate
 * takes videoPath and videoName from intent extras in the saved case, flagged by
 * Constants.fromSavedExtra, or otherwise from Constants.videoStatuses at the given position. It
 * then starts playback and asks SavedStatusDb whether the file was downloaded, which decides the
 * visible button row. Clicks store the view id in selectedId and call handleAction, which copies,
 * shares or deletes the file at videoPath. Leaving the screen goes through the interstitial ad
 * callback before finish.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.savedstatus.SavedStatusFragment;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

import java.io.File;
import java.io.IOException;

import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.Constants;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.FileCopyHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.FileShareHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.SavedStatusDb;

@SuppressLint("WrongConstant")
public class HOTP_W_VideoViewerActivity extends AppCompatActivity implements View.OnClickListener {
    Button downloadButton;
    Button shareButton;
    Button whatsAppButton;
    Button deleteButton;
    Button downloadedButton;
    SavedStatusDb dbHelper;
    LinearLayout downloadLayout;
    LinearLayout deleteLayout;
    LinearLayout downloadedLayout;
    ImageView backButton;
    /**
     * Set once in onCreate. videoPath is the source for playback and for every action in
     * handleAction.
     */
    String videoPath, videoName;
    VideoView videoView;
    MediaController mediaController;
    /**
     * The same object as this. It is used below as the context for the attached media controller.
     */
    Activity activity = this;
    /**
     * Assigned from videoPath by the download and delete paths before they use it.
     */
    File videoFile;
    /**
     * Id of the last clicked button. handleAction compares it against each button id.
     */
    int selectedId = 0;
    /**
     * Index into statusFiles in the saved case and into videoStatuses otherwise. onCreate and the
     * download path both rely on this.
     */
    int position = 0;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_w_activity_view_status1);

        Globals.applyHeaderAnimation(HOTP_W_VideoViewerActivity.this, (RelativeLayout) findViewById(R.id.rl_anim_header),8);
        AdConfig.getInstance(HOTP_W_VideoViewerActivity.this).loadNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdConfig.nativeAdIds[2], "");

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Routes through onBackPressed so the interstitial runs before the screen closes.
                onBackPressed();
            }
        });

        dbHelper = new SavedStatusDb(getApplicationContext());

        downloadLayout = (LinearLayout) findViewById(R.id.llDownload);
        deleteLayout = (LinearLayout) findViewById(R.id.lldelete);
        downloadedLayout = (LinearLayout) findViewById(R.id.llDownload1);
        downloadButton = (Button) findViewById(R.id.btnDownload);
        deleteButton = (Button) findViewById(R.id.btndelete);
        whatsAppButton = (Button) findViewById(R.id.btnWhatsApp);
        whatsAppButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);
        downloadedButton = (Button) findViewById(R.id.btnDownload1);
        downloadedButton.setOnClickListener(this);

        activity = this;
        // getExtras() is dereferenced directly, so the intent must carry extras. The position
        // indexes statusFiles when fromSavedExtra is set, and videoStatuses otherwise.
        position = this.getIntent().getExtras().getInt(Constants.VIDEO_POSITION_EXTRA, 0);

        videoView = (VideoView) findViewById(R.id.playVidioView);
        mediaController = new MediaController(this);
        mediaController.setPadding(0, 0, 0, 120);
        // Saved case: values come from the extras. A missing extra leaves that field null.
        if (getIntent().getBooleanExtra(Constants.fromSavedExtra, false)) {
            if (getIntent().getStringExtra(Constants.VIDEO_PATH_EXTRA) != null) {
                videoPath = getIntent().getStringExtra(Constants.VIDEO_PATH_EXTRA);
            }

            if (getIntent().getStringExtra(Constants.VIDEO_NAME_EXTRA) != null) {
                videoName = getIntent().getStringExtra(Constants.VIDEO_NAME_EXTRA);
            }
        } else {
            // A missing list or an out-of-range position closes the screen with a message.
            try {
                if (Constants.videoStatuses != null && position < Constants.videoStatuses.size()) {
                    videoPath = Constants.videoStatuses.get(position).getPath();
                    videoName = Constants.videoStatuses.get(position).getName();
                } else {
                    Toast.makeText(getApplicationContext(), "Video Not Available", Toast.LENGTH_LONG).show();
                    finish();
                    // finish does not stop this method, so return skips the playback and button
                    // setup for an unavailable video.
                    return;
                }
            } catch (Exception e) {
                // On an exception, setup continues with whatever videoPath and videoName hold at
                // that point.
                e.printStackTrace();
            }
        }

        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Looks up the same view as videoView. Playback is configured on this reference.
        VideoView mVideoView = (VideoView) findViewById(R.id.playVidioView);

        MediaController mMC = new MediaController(activity);
        // Anchoring to the view and giving the controller the view as its player lets it show over
        // the video and drive play, pause and seek.
        mMC.setAnchorView(mVideoView);

        mMC.setMediaPlayer(mVideoView);
        mVideoView.setMediaController(mMC);
        // Keeps the display awake while the video view is attached.
        mVideoView.setKeepScreenOn(true);
        mVideoView.setVideoPath(videoPath);
        // VideoView starts playback once the file is prepared, even though start is called right
        // after setVideoPath.
        mVideoView.start();

        mVideoView.canPause();
        mVideoView.isPlaying();
        // Focus on the video view lets it and its controller receive key events.
        mVideoView.requestFocus();

        boolean isDownloaded;
        if (getIntent().getBooleanExtra(Constants.fromSavedExtra, false)) {
            // The downloaded flag is looked up by name in the same list that position indexes. In
            // the saved case, position must also be within statusFiles.
            isDownloaded = dbHelper.isDownloaded(Constants.statusFiles.get(position).getName());
        } else {
            isDownloaded = dbHelper.isDownloaded(Constants.videoStatuses.get(position).getName());
        }

        // Exactly one of the three button rows ends up visible. Saved videos get delete; other
        // videos get downloaded or download, by the database flag.
        if (getIntent().getBooleanExtra(Constants.fromSavedExtra, false)) {
            downloadLayout.setVisibility(View.GONE);
            downloadedLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            if (isDownloaded) {
                downloadLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                downloadedLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
                downloadedLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
            }

        }
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if(prefs.getString("admob_ads2", "").equals(""))

        {

        }

    }

    private void handleAction() {
        // Built before any branch, so every click, including download and delete, derives a share
        // Uri from videoPath.
        Parcelable shareUri = FileShareHelper.getShareUri(this, new File(videoPath));
        if (selectedId == R.id.btnDownload) {
            try {
                videoFile = new File(videoPath);
                File outputFile;
                if (getIntent().getBooleanExtra(Constants.fromSavedExtra, false)) {
                    // The copy keeps the source file's extension.
                    outputFile = FileCopyHelper.createOutputFileWithExtension(HOTP_W_VideoViewerActivity.this, Constants.videoSaveFolder, FileCopyHelper.getExtension(new File(Constants.statusFiles.get(position).getPath()).getName()));
                } else {
                    // The new file is created in Constants.videoSaveFolder with the extension
                    // taken from the list entry's file name, so an mp4 source yields an mp4 copy.
                    outputFile = FileCopyHelper.createOutputFileWithExtension(HOTP_W_VideoViewerActivity.this, Constants.videoSaveFolder, FileCopyHelper.getExtension(new File(Constants.videoStatuses.get(position).getPath()).getName()));
                }

                FileCopyHelper.copyFile(videoFile, outputFile);
                // Records the source file name together with the copy's name after the copy
                // succeeds.
                dbHelper.addSavedStatus(videoFile.getName(), outputFile.getName());
                Toast.makeText(getApplicationContext(), Constants.DOWNLOAD_SUCCESS_MSG, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), Constants.DOWNLOAD_FAILED_MESSAGE, Toast.LENGTH_SHORT).show();
                // Returning here keeps the download row on screen after a failed copy.
                return;
            }
            // After a successful copy, only the downloaded row stays visible, the same state
            // onCreate shows for an already downloaded video.
            findViewById(R.id.llDownload).setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            findViewById(R.id.llDownload1).setVisibility(View.VISIBLE);
        }

        if (selectedId == R.id.btnWhatsApp) {
            if (FileShareHelper.isAppInstalled(this, Constants.WHATSAPP_PACKAGE)) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // A wildcard type is paired with the read grant so the target app can open the
                // content Uri.
                sendIntent.setType("*/*");
                sendIntent.setPackage(Constants.WHATSAPP_PACKAGE);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(sendIntent);
            } else {
                Toast.makeText(this, Constants.WHATSAPP_NOT_INSTALLED_MSG, Toast.LENGTH_SHORT).show();
            }
        }
        if (selectedId == R.id.btndelete) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Are you sure you want delete this?");
            alert.setPositiveButton(Html.fromHtml("<font color='#FFC50C'>Yes</font>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    videoFile = new File(videoPath);
                    FileCopyHelper.deleteFile(new File(videoPath));
                    // The row is checked by videoName but deleted by the name of the file at
                    // videoPath.
                    if (dbHelper.isSaved(videoName)) {
                        dbHelper.delete(videoFile.getName());
                    }
                    if (Constants.videoStatuses.size() >= 0) {
                        // Shows the saved fragment's empty layout and finishes when the image
                        // viewer's static list is empty. Otherwise it hides that layout.
                        if (HOTP_W_SaveImageViewerActivity.imageList.size() <= 0) {
                            SavedStatusFragment.noMediaLayout.setVisibility(View.VISIBLE);
                            finish();
                        } else {
                            SavedStatusFragment.noMediaLayout.setVisibility(View.GONE);
                        }
                    }

                    // Runs after the branch above in both cases, so the interstitial path also
                    // starts after a finish.
                    onBackPressed();
                }
            });
            alert.setNegativeButton(Html.fromHtml("<font color='#FF2948'>No</font>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            alert.show();
        }

        if (selectedId == R.id.btnShare) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The chooser restricts targets to apps that accept the video MIME type.
            sendIntent.setType(Constants.VIDEO_MIME_TYPE);
            sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            startActivity(Intent.createChooser(sendIntent, Constants.VIDEO_SHARE_CHOOSER_TITLE));
        }
        if (selectedId == R.id.btnDownload1) {
            // The downloaded row's button only reports the state. It makes no second copy.
            Toast.makeText(getApplicationContext(),
                    "Already Downloaded", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showInterstitialAd(
                R.mipmap.ad_ic_launcher,
                this,
                new AdCallback() {
                    @Override
                    public void onAdClosed() {


                        // Closing waits for the ad SDK's onAdClosed callback.
                        finish();
                    }
                }, "", AdConfig.interstitialPlacement);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The toolbar home item finishes at once, without the interstitial.
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onClick(View v) {
        selectedId = v.getId();
        // handleAction reads selectedId, so it must be set first.
        handleAction();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows a banner each time the screen resumes.
        AdManager.getInstance(HOTP_W_VideoViewerActivity.this).showBannerAd(HOTP_W_VideoViewerActivity.this, AdConfig.bannerAdIds[2], "");
    }


}
