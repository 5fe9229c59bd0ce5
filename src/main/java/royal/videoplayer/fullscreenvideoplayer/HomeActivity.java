/*
 * Runs the home screen, which offers four buttons, each leading to a different screen. Every
 * button tap asks the ad layer to show an ad and starts the target activity only from that ad's
 * onComplete callback, so navigation depends on that callback being invoked. Back presses work the
 * same way through the back-ad call. The projector button's visibility comes from a remote
 * configuration flag. onResume reloads both ad slots each time the screen returns to the
 * foreground, so a fresh ad can be ready for the next tap or back press.
 */
package royal.videoplayer.fullscreenvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

import royal.videoplayer.fullscreenvideoplayer.Projector.HP_MainActivity;
import royal.videoplayer.fullscreenvideoplayer.Reals.HOTP_ReelsActivity1;
import royal.videoplayer.fullscreenvideoplayer.Videocall.HOTP_MainActivity1;

public class HomeActivity extends AppCompatActivity {
    private LinearLayout allVideosButton;
    private LinearLayout reelsButton;
    private LinearLayout videoCallButton;
    private LinearLayout projectorButton;

    /**
     * super.onBackPressed is not called, so the activity closes only through finish() inside
     * onComplete. If the ad layer never calls back, pressing back leaves the screen open.
     */
    @Override
    public void onBackPressed() {

        AdManager.getInstance(this).showBackAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, "", AdConfig.backAdType);

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.activity_home);
        // The animated header is passed View.GONE, and the three animated rows are handed over
        // together in one call.
        Globals.animateHeader(this,findViewById(R.id.rl_anim_header),View.GONE);
        Globals.animateViews(this,findViewById(R.id.rl_anim1),findViewById(R.id.rl_anim2),findViewById(R.id.rl_anim3));
        // Uses index 1 of nativeAdUnitIds, so that array needs at least two entries. The native ad
        // is requested once per creation, not on each resume.
        AdConfig.getInstance(this).showNativeAd(findViewById(R.id.native_container),"EFEBEB","1",AdConfig.nativeAdUnitIds[1],"");


        // These ids must exist in activity_home. A missing one leaves its field null, and the
        // setOnClickListener call below would then throw.
        allVideosButton = findViewById(R.id.allvideosBtn);
        reelsButton = findViewById(R.id.reelsBtn);
        videoCallButton = findViewById(R.id.videoCallBtn);
        projectorButton = findViewById(R.id.projectorBtn);
        // showProjector must be non-null. Only the exact string "1" shows the button; any other
        // value uses View.GONE, which also removes the button's space from the layout.
        if (AdConfig.showProjector.equals("1")) {
            this.projectorButton.setVisibility(View.VISIBLE);
        } else {
            this.projectorButton.setVisibility(View.GONE);
        }
        // Each of the four listeners follows the same shape and differs only in the target
        // activity class given to the Intent.
        this.allVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AdConfig.getInstance(HomeActivity.this).showAd(R.mipmap.ad_ic_launcher, HomeActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(HomeActivity.this, HOTP_FolderListActivity.class));
                    }
                }, "", AdConfig.clickAdType);

            }
        });
        this.videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AdConfig.getInstance(HomeActivity.this).showAd(R.mipmap.ad_ic_launcher, HomeActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(HomeActivity.this, HOTP_MainActivity1.class));
                    }
                }, "", AdConfig.clickAdType);

            }
        });
        this.reelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AdConfig.getInstance(HomeActivity.this).showAd(R.mipmap.ad_ic_launcher, HomeActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(HomeActivity.this, HOTP_ReelsActivity1.class));
                    }
                }, "", AdConfig.clickAdType);

            }
        });
        this.projectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AdConfig.getInstance(HomeActivity.this).showAd(R.mipmap.ad_ic_launcher, HomeActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(HomeActivity.this, HP_MainActivity.class));
                    }
                }, "", AdConfig.clickAdType);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Indexes 1 and 2 of adUnitIds are used, so that array needs at least three entries.
        // Running this in onResume reloads the ads after the user comes back from any screen
        // launched above.
        AdConfig.getInstance(this).loadAd(this,AdConfig.adUnitIds[1],"");
        AdManager.getInstance(this).loadAd(this,AdConfig.adUnitIds[2],"");
    }
}
