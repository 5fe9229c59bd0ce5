/*
 * Plays one local video file full screen, using the path passed in the launching intent's
 * "videouri" string extra. onCreate links a MediaController and the VideoView to each other, then
 * sets a file URI, and playback begins only when the prepared callback fires. Each resume asks the
 * ad manager for an ad. A back press goes through an exit ad, and its close callback finishes the
 * screen.
 */
package royal.videoplayer.fullscreenvideoplayer.Reals;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;

import java.io.File;

import royal.videoplayer.fullscreenvideoplayer.R;

public class HOTP_CreationVideoActivity extends AppCompatActivity {
    VideoView videoView;
    String videoUri;

    @Override
    public void onBackPressed() {

        AdManager.getInstance(this).showExitAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdConfig.exitPlacement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_activity_creation_video);

        Intent video = getIntent();

        // The extra is read only when the intent carries extras. Otherwise videoUri keeps its
        // field default of null.
        if (video.getExtras() != null) {

            videoUri = video.getStringExtra("videouri");
            Log.e("TAG", " video: " + videoUri);

        }

        videoView = findViewById(R.id.video_full);
        final MediaController mediaController = new MediaController(this, false);
        // Starting inside onPrepared waits until the player has loaded the source. show(0) keeps
        // the controls up until they are hidden explicitly. With looping off, playback stops at
        // the end.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mediaController.show(0);
                mp.setLooping(false);
            }
        });

        videoView.setMediaController(mediaController);

        mediaController.setMediaPlayer(videoView);

        videoView.setVideoURI(Uri.fromFile(new File(videoUri)));

        videoView.requestFocus();



    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this).showAd(this, AdConfig.placements[2], "");
    }
}
