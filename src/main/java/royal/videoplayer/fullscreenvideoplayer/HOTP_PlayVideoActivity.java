/*
 * Runs the full-screen playback screen for the player held by the PlayerManager singleton.
 * onCreate calls initialize, which binds views, wires the control listeners and posts a runnable
 * on controlsContainer that repeats every 500 ms. That runnable syncs the play/pause drawable, the
 * toolbar title, the preview time bar and the playlist scroll position, and hides the controls
 * once 3 seconds pass without interaction. Drags on the controller change window brightness on the
 * left half and stream volume on the right, and horizontal flicks seek 7 seconds. Toggle states
 * such as night mode, repeat, mute and background play are read from and written back to
 * DisplayModeHelper, and the sleep timer's end time comes from SleepTimerScheduler, mirrored on
 * screen by a one-second CountDownTimer.
 */
package royal.videoplayer.fullscreenvideoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlayingVideoAdapter;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import video.VideoItem;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import preview.PreviewControl;

import royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI.HOTP_WrapContentLinearLayoutManager;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI.PlayPauseDrawable;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.FileUtil;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer.HOTP_CircularSeekBar;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer.SleepTimerManager;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer.SleepTimerScheduler;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.sleeptimer.SleepTimerState;

/**
 * onTouch consumes the controller's touch events without calling performClick, so the matching
 * lint warning is suppressed for the whole activity.
 */
@SuppressLint("ClickableViewAccessibility")
public class HOTP_PlayVideoActivity extends AppCompatActivity implements PreviewControl.OnPreviewChangeListener, View.OnTouchListener {

    /**
     * Compared by reference with playerManager.currentItem on each poll. Because it starts as a
     * fresh object, it cannot be the same reference as a playlist item, so the first ready tick
     * pushes the title and duration.
     */
    private VideoItem currentVideo = new VideoItem();
    /**
     * Sentinel outside the 0-based playlist range, so the first comparison with
     * playerManager.getCurrentPosition() in setupListeners normally reports a change and scrolls
     * the playlist.
     */
    private int currentIndex = -999;
    PlayerManager playerManager = PlayerManager.getInstance();
    /**
     * Last isPlaying value seen by the poll. A mismatch with the player's current state is what
     * triggers the title and drawable update, so writers set it before a toggle.
     */
    private boolean wasPlaying = false;
    PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
    /**
     * While true, hideControls and showControls only hide or show enableAllControlButton and leave
     * the controller alone. Set by onLockClick, cleared by onEnableAllClick.
     */
    boolean controlsLocked = false;
    ExpandableLayout expandableLayout;
    ExpandableLayout playlistExpandable;
    RecyclerView playlistView;
    PlayingVideoAdapter playlistAdapter;
    Toolbar toolbar;
    /**
     * Set by getMaxVolume: true when the max-volume query returned, false when it threw.
     */
    boolean hasVolumeService = false;
    /**
     * Static, so the last chosen speed outlives this activity instance within the process. The
     * speed dialog starts from it and onResume decides from it whether to show the speed badge.
     */
    public static float playbackSpeed = 1.0f;
    /**
     * Read from the "SLEEPTIMER" default preference in initialize; 0, the value when unset, shows
     * the remaining-time view and the selected timer icon.
     */
    public static int sleepTimerMode = 0;
    /**
     * Read from the "PLAYSPEED" preference. onResume shows the speed badge only while this is 0
     * and the speed is not 1.0.
     */
    public static int savedSpeedMode = 0;
    TextView speedText;
    /**
     * Keys are prefixed with the class name so they stay distinct inside the default shared
     * preferences. startTimer stores 0 hours and the chosen minutes, and the dialog presets its
     * dial from the minutes.
     */
    private static final String hoursKey = HOTP_PlayVideoActivity.class.getName() + ".hours";
    private static final String minutesKey = HOTP_PlayVideoActivity.class.getName() + ".minutes";
    TextView timeRemainingView;
    private TextView startTimerButton;
    private TextView cancelTimerButton;
    private TextView timerCancelText;
    HOTP_CircularSeekBar circularSeekBar = null;
    private SharedPreferences prefs;
    private SleepTimerState sleepTimerState;
    private SleepTimerManager sleepTimerManager;
    private SleepTimerScheduler sleepTimerScheduler;
    /**
     * Only drives the on-screen countdown; the scheduler holds the real end time. It is cancelled
     * before each replacement so only one instance ticks.
     */
    private CountDownTimer sleepCountDownTimer;
    private Handler screenshotHandler;
    private AudioManager audioManager;

    /**
     * Holds a Configuration.ORIENTATION_* value, while targetOrientation holds the
     * ActivityInfo.SCREEN_ORIENTATION_* constant last requested.
     */
    private int currentOrientation;
    private int targetOrientation;
    private int savedOrientation = -1;
    private String logTag = "zzz";
    ImageView rotationButton;
    /**
     * Audio session id reported by the analytics listener in setupListeners and passed to the
     * equalizer. It stays 0 until the player reports one.
     */
    private int sessionId;
    ImageView equalizerButton;
    /**
     * Touch-gesture state: time and position of ACTION_DOWN, the offsets from that point during
     * ACTION_MOVE and the position at ACTION_UP.
     */
    private long touchDownTime;
    private float touchDownX;
    private float touchDownY;
    private long dragOffsetY;
    private long dragOffsetX;
    private float releaseX;
    private float releaseY;
    /**
     * Display width from initDisplay. onTouch splits it in half to choose between brightness and
     * volume gestures.
     */
    private int screenWidth;
    private int screenHeight;
    private Point displaySize;
    private boolean isLeftSide;
    private boolean isRightSide;
    private boolean volumeChanging;
    private boolean brightnessChanging;
    private float startBrightness;
    private int startVolume;
    /**
     * From DisplayMetrics in initScreenSize. screenHeightPx is the divisor that turns a vertical
     * drag into a brightness or volume change.
     */
    private float screenWidthPx;
    private float screenHeightPx;
    private Display display;
    private Handler controlHandler;
    SeekBar brightnessSeekBar;
    SeekBar volumeSeekBar;
    ImageView resizeButton;
    FrameLayout mainFrame;
    ImageView screenshotButton;
    private TextView brightnessPercentText;
    View overlayView;
    ImageView brightnessButton;
    ImageView nightModeButton;
    RelativeLayout rootLayout;
    RelativeLayout playerRootLayout;
    ImageView sleepTimerButton;
    private LinearLayout brightnessCenterLayout;
    private LinearLayout volumeContainer;
    private LinearLayout volumeCenterLayout;
    private LinearLayout brightnessSliderContainer;
    RelativeLayout volumeRegion;
    RelativeLayout brightnessRegion;
    private ImageView volumeCenterIcon;
    private TextView volumeCenterText;
    private ProgressBar volumeProgress;
    private ProgressBar brightnessProgress;
    ImageView muteButton;
    ImageView repeatModeButton;
    RelativeLayout skipPrev10Layout;
    RelativeLayout skipNext10Layout;
    MaterialIconView closeListIcon;
    MaterialIconView repeatIcon;
    ImageView popupButton;
    RelativeLayout titleLayout;
    PlayerControlView playerControlView;
    ImageView bgAudioButton;
    FloatingActionButton playPauseButton;
    ImageView volumesButton;
    MaterialIconView expandIcon;
    MaterialIconView skipNextIcon;
    ImageView skipNext10Button;
    ImageView skipPrev10Button;
    RelativeLayout bottomLayout;
    RelativeLayout controlsContainer;

    TextView rotateText;
    ImageView lockButton;
    ImageView enableAllControlButton;
    FrameLayout previewFrame;
    ImageView previewImageView;
    PreviewTimeBar previewTimeBar;
    private PlayerView playerView;
    private Bitmap screenshotBitmap;
    ImageView speedButton;
    MaterialIconView skipPrevIcon;
    Runnable updateRunnable;
    /**
     * "1" while muted, "0" otherwise. A value of "1" stops the right-half drag from starting a
     * volume change.
     */
    private String muteState = "0";
    RequestOptions previewOptions;
    /**
     * Set by startPopupPlayer so that onStop does not pause the player while the popup takes over;
     * onStop clears it again.
     */
    boolean exitRequested = false;
    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    int overlayRequestCode = 1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies margins and skip-button visibility for configuration changes the activity
        // handles itself instead of being recreated, and rereads the screen size.
        applyOrientationMargins(newConfig.orientation);
        initDisplay();
    }

    /**
     * initialize gets the sleep-timer singletons and the default preferences, so the views and
     * listeners exist before the SleepTimerPrefs defaults below are checked.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize(
                savedInstanceState,
                SleepTimerScheduler.getInstance(this),
                PreferenceManager.getDefaultSharedPreferences(this),
                SleepTimerManager.getInstance(this),
                SleepTimerState.getInstance(this)
        );

        // Same preference file that showSleepTimerDialog, restoreSleepTimer and the cancel button
        // use.
        SharedPreferences sleepPrefs = getApplicationContext().getSharedPreferences(
                "SleepTimerPrefs", Context.MODE_MULTI_PROCESS);

        // Defaults are written only when a key is missing, so a value stored earlier is kept on
        // each launch. commit writes synchronously, so the value is on disk before any dialog
        // reads it.
        if (!sleepPrefs.contains("playback_pause")) {
            sleepPrefs.edit()
                    .putBoolean("playback_pause", true)
                    .commit();
        }

        // Once this value is stored, the 360-minute fallback in showSleepTimerDialog is not
        // reached while the key exists.
        if (!sleepPrefs.contains("max_minutes")) {
            sleepPrefs.edit()
                    .putInt("max_minutes", 60)
                    .commit();
        }

    }

    /**
     * The order matters. The fullscreen flag and content view come first so findViewById works.
     * resizeMode is set before bindPlayerViews applies it, and bindPlayerViews runs before
     * setupListeners, which uses the views it found. The sleep-timer collaborators are assigned
     * after setupListeners, which is fine because they are read only inside click handlers,
     * restoreSleepTimer and startTimer.
     */
    public void initialize(
            Bundle savedInstanceState,
            SleepTimerScheduler sleepTimerScheduler,
            SharedPreferences prefs,
            SleepTimerManager sleepTimerManager,
            SleepTimerState sleepTimerState)
    {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.hotp_activity_play_video);
        startResizeMode = 3;
        // bindPlayerViews passes this value to playerView.setResizeMode, and onResizeClick then
        // cycles it through 0..4.
        resizeMode = 0;

        screenSize = getDisplaySize();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        bindPlayerViews();
        setupListeners();

        initDisplay();

        this.sleepTimerScheduler = sleepTimerScheduler;
        this.prefs = prefs;
        this.sleepTimerManager = sleepTimerManager;
        this.sleepTimerState = sleepTimerState;

        timeRemainingView = findViewById(R.id.time_remaining_view);
        sleepTimerButton = findViewById(R.id.btn_sleeptimer);

        // Each read of the preference is from the default file, the same one startTimer writes
        // "SLEEPTIMER" to.
        sleepTimerMode = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("SLEEPTIMER", 0);

        // 0 is both the default and the value startTimer stores, so once a timer has been started
        // this branch is taken on later launches.
        if (sleepTimerMode == 0) {
            timeRemainingView.setVisibility(View.VISIBLE);
            sleepTimerButton.setImageResource(R.drawable.ic_timer_selected);
        } else {
            timeRemainingView.setVisibility(View.GONE);
            sleepTimerButton.setImageResource(R.drawable.ic_timer);
        }

        savedSpeedMode = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("PLAYSPEED", 0);


    }

    /**
     * The controller receives this activity as its touch listener, a visibility listener that
     * manages the toolbar and system UI, and a click listener that hides it. The player is set on
     * the controller before the null check, so the controller is bound even with no player.
     */
    private void bindPlayerViews() {

        playerControlView = findViewById(R.id.player_control_view);
        playerControlView.setOnTouchListener(this);
        playerControlView.addVisibilityListener(this::onControllerVisibilityChanged);
        playerControlView.setOnClickListener(this::onPlayerControlClick);
        playerControlView.setPlayer(playerManager.getPlayer());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        // With no player, the method stops here and the views found below stay unbound.
        if (playerManager.getPlayer() == null)
            return;
        playerView.setPlayer(playerManager.getPlayer());

        // The int is handed straight to ExoPlayer's PlayerView, so values 0..4 are its
        // AspectRatioFrameLayout resize modes.
        playerView.setResizeMode(resizeMode);

        brightnessProgress = findViewById(R.id.brightness_slider);
        brightnessPercentText = findViewById(R.id.brigtness_perc_center_text);
        volumeCenterIcon = findViewById(R.id.img_volumeCenter);
        volumeCenterText = findViewById(R.id.tv_vol_centerText);
        volumeProgress = findViewById(R.id.pb_volume);

        brightnessCenterLayout = findViewById(R.id.brightness_center_text);
        brightnessSliderContainer = findViewById(R.id.brightness_slider_container);
        volumeCenterLayout = findViewById(R.id.lv_containerCenter_volume);
        volumeContainer = findViewById(R.id.lv_volume_container);

        playerRootLayout = findViewById(R.id.rl_player_root);
        rootLayout = findViewById(R.id.rlmain);
        nightModeButton = findViewById(R.id.btn_nightmode);
        overlayView = findViewById(R.id.overlay);

        sleepTimerButton = findViewById(R.id.btn_sleeptimer);
        speedButton = findViewById(R.id.btnspeed);
        speedText = findViewById(R.id.tvspeed);
    }
    /**
     * Called from initialize and from onConfigurationChanged, so after a rotation the left/right
     * split in onTouch uses the new width.
     */
    private void initDisplay() {
        display = getWindowManager().getDefaultDisplay();
        displaySize = new Point();
        display.getSize(displaySize);
        screenWidth = displaySize.x;
        screenHeight = displaySize.y;
        initScreenSize();
    }

    /**
     * screenWidthPx and screenHeightPx come from the resource DisplayMetrics, which can differ
     * from the Display.getSize values in initDisplay.
     */
    private void initScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getMetrics(realDisplayMetrics);


    }

    /**
     * A click on the controller hides it. Controls are shown again through onRootClick or a
     * visibility change.
     */
    private void onPlayerControlClick(View view) {
        playerControlView.hide();
    }


    /**
     * Records the current orientation, pins portrait and replaces the contents of rl_player_root
     * with an EqualizerFragment bound to sessionId. Because the transaction goes on the back stack
     * as "equalizer", onBackPressed pops it before doing anything else.
     */
    private void showEqualizer() {

        try
        {
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sessionId);

            try
            {
                updateOrientationState();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getSupportFragmentManager().beginTransaction()

                        .replace(R.id.rl_player_root, com.bullhead.equalizer.EqualizerFragment.newBuilder()
                                .setAccentColor(Color.parseColor("#4caf50"))
                                .setAudioSessionId(sessionId)
                                .build())
                        .addToBackStack("equalizer")
                        .commit();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }



     }

    /**
     * Jumps 7 seconds back only when at least 7 seconds have played. For example, at 5,000 ms the
     * target would be -2,000, so no seek happens, while at 12,000 ms it seeks to 5,000.
     */
    private void seekBackward() {
        SimpleExoPlayer player = playerManager.getPlayer();
        int targetPosition = (int)player.getCurrentPosition() - 7000;
        if ((int)player.getCurrentPosition() - 7000 >= 0)
        {
            playerManager.getPlayer().seekTo(targetPosition);
        }
    }
    /**
     * Jumps 7 seconds ahead only when the target does not pass the duration. For example, with a
     * 60,000 ms duration at 55,000 ms the target 62,000 is past the end, so nothing happens.
     * ExoPlayer reports an unknown duration as a large negative constant, so no forward seek
     * happens then either.
     */
    private void seekForward() {
        SimpleExoPlayer player = playerManager.getPlayer();
        if (player == null) return;

        long targetPosition = (int)player.getCurrentPosition() + 7000;
        if (targetPosition <= playerManager.getPlayer().getDuration())
        {
            playerManager.getPlayer().seekTo(targetPosition);
        }
    }

    /**
     * Required by PreviewControl.OnPreviewChangeListener. Thumbnails come through the loader set
     * with setPreviewLoader instead.
     */
    @Override
    public void onStopPreview(PreviewControl previewControl, int progress) {
    }


    @Override
    public void onStartPreview(PreviewControl previewControl, int progress) {
    }

    @Override
    public void onPreview(PreviewControl previewControl, int progress, boolean fromUser) {
    }

    private void onPauseCleanup() {
    }

    /**
     * Called by the poll once the inactivity timeout passes. When locked, only the unlock button
     * is hidden, so the controller's state is left as it was.
     */
    private void hideControls() {
        if (!controlsLocked) {
            if (playerControlView != null) {
                playerControlView.hide();
            }
            if (volumeRegion != null) {
                volumeRegion.setVisibility(View.GONE);
            }
            if (brightnessRegion != null) {
                brightnessRegion.setVisibility(View.GONE);
            }
        } else {
            if (enableAllControlButton != null) {
                enableAllControlButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The player's repeat mode is set from the stored flag before the flag flips, so the two end
     * in agreement: a stored "on" sets REPEAT_MODE_OFF and then stores "off". This button and
     * repeatIcon both change the same player repeat mode.
     */
    private void toggleRepeatMode() {
        if (DisplayModeHelper.getInstance(this).isRepeatOn()) {
            playerManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
        } else {
            playerManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
        }
        DisplayModeHelper.getInstance(this).setRepeatOn(!DisplayModeHelper.getInstance(this).isRepeatOn());
        if (DisplayModeHelper.getInstance(this).isRepeatOn()) {
            repeatModeButton.setImageDrawable(getDrawable(R.drawable.ic_repeat));
            repeatModeButton.setBackground(getResources().getDrawable(R.drawable.deselct));
        } else {
            repeatModeButton.setImageDrawable(getDrawable(R.drawable.direpeat));
            repeatModeButton.setBackground(getResources().getDrawable(R.drawable.roundcontrolbg));
        }
    }

    /**
     * A pending fragment, such as the equalizer, is popped first and nothing else happens.
     * Otherwise portrait is pinned and the exit interstitial is shown, and the activity finishes
     * only when the ad callback reports completion.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        forcePortrait();



        AdManager.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        },"", AdConfig.exitPlacement);
    }

    /**
     * Uses the same three layout flags as applyFullscreenFlags, letting content lay out behind the
     * status and navigation bars.
     */
    private void hideSystemUi() {

        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
    }

    /**
     * Shuffle takes priority: when it is enabled the shuffle icon shows whatever the repeat mode
     * is, otherwise the icon follows REPEAT_MODE_OFF, ONE or ALL.
     */
    private void updateRepeatIcon() {
        if (playerManager.getPlayer() == null)
            return;

        MaterialDrawableBuilder.IconValue mode;

        if (playerManager.getPlayer().getShuffleModeEnabled()) {
            mode = MaterialDrawableBuilder.IconValue.SHUFFLE;
        } else if (playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF) {
            mode = MaterialDrawableBuilder.IconValue.REPEAT_OFF;
        } else if (playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
            mode = MaterialDrawableBuilder.IconValue.REPEAT_ONCE;
        } else {
            mode = MaterialDrawableBuilder.IconValue.REPEAT;
        }

        repeatIcon.setIcon(mode);
    }

    /**
     * Wires every control found in the layout, in an order that depends on bindPlayerViews having
     * run. If the player is null it returns after the repeat buttons, leaving the later controls
     * unwired and the poll unposted.
     */
    private void setupListeners() {

        // The Runnable is created and run at once on the calling thread, so this block only wires
        // the speed button now.
        new Runnable() {

            @Override
            public void run() {
                speedButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The dialog cannot be cancelled by back or an outside tap. Only the reset
                        // icon dismisses it.
                        final Dialog dialog = new Dialog(HOTP_PlayVideoActivity.this, R.style.CustomDialog1);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.hotp_speed_playback_dialog);
                        SeekBar playbackSeekBar = dialog.findViewById(R.id.seekbar_playback);
                        TextView playbackValue = dialog.findViewById(R.id.value_playback);

                        // speed is shown on a log4 scale: progress 0..200 maps to 0.25x..4x
                        playbackSpeed = (float) ((Math.log(playbackSpeed) / Math.log(4) + 1) * 100);
                        playbackSeekBar.setProgress((int) playbackSpeed);
                        // The speed is snapped to the integer progress. For example, 1.5x gives
                        // log4(1.5) ≈ 0.2925, so progress (0.2925 + 1) * 100 = 129.25 truncates to
                        // 129, and 4^(1.29 - 1) ≈ 1.495x is stored back.
                        playbackSpeed = (float)Math.pow(4, playbackSpeed / 100 - 1);
                        playbackValue.setText(formatSpeed(playbackSpeed));

                        playbackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Progress maps back through the same scale: 0 gives 0.25x, 100
                                // gives exactly 4^0 = 1x, and 200 gives 4x.
                                float newSpeed = (float)Math.pow(4, (float)progress / 100 - 1);
                                playbackValue.setText(formatSpeed(newSpeed));
                                SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(HOTP_PlayVideoActivity.this).edit();
                                // Each change stores 0 under PLAYSPEED, the value initialize later
                                // reads into savedSpeedMode.
                                sharedPreferencesEditor.putInt("PLAYSPEED", 0);
                                sharedPreferencesEditor.apply();
                                // An exact float comparison. Only progress 100 yields 1f, since
                                // the exponent is exactly 0 there.
                                if (newSpeed == 1f) {
                                    speedButton.setImageResource(R.drawable.ic_fast_forward);
                                    speedButton.setBackground(getResources().getDrawable(R.drawable.roundcontrolbg));
                                    speedText.setVisibility(View.GONE);
                                } else {
                                    speedButton.setImageResource(R.drawable.deselct);
                                    speedText.setVisibility(View.VISIBLE);
                                }
                                speedText.setText(formatSpeed(newSpeed));
                                PlaybackParams playbackParams = new PlaybackParams();
                                playbackParams.setSpeed(newSpeed);
                                // The new speed reaches the shared ExoPlayer at once while the
                                // user drags, not only when the dialog closes.
                                playerManager.getPlayer().setPlaybackParameters(new PlaybackParameters(newSpeed));
                                // Kept in the static field so the next dialog and onResume start
                                // from it.
                                playbackSpeed = newSpeed;
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                        ImageView resetPlaybackIcon = dialog.findViewById(R.id.reset_playback_icon);
                        // The reset icon only closes the dialog, so the speed stays as last set.
                        resetPlaybackIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }.run();

        // The overlay view dims the video while night mode is on, so its visibility follows the
        // stored flag from the start.
        if (DisplayModeHelper.getInstance(this).isNightModeOff()) {
            nightModeButton.setImageResource(R.drawable.ic_night_mode);
            overlayView.setVisibility(View.GONE);
        } else {
            nightModeButton.setImageResource(R.drawable.ic_night_mode_selected);
            overlayView.setVisibility(View.VISIBLE);
        }
        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HOTP_PlayVideoActivity.this.toggleNightMode();
            }
        });


        sleepTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HOTP_PlayVideoActivity.this.showSleepTimerDialog();
            }
        });

        // The mute button is found here, not in bindPlayerViews, and its icon and muteState are
        // set from the stored flag.
        muteButton = findViewById(R.id.btn_muteunmute);
        if (DisplayModeHelper.getInstance(this).isMuted()) {
            muteState = "1";
            muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
        } else {
            muteState = "0";
            muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
        }

        // The branch switches the player volume between 0 and 1 from the player's current volume.
        // The icon and muteState it sets are then replaced by those for the flipped
        // DisplayModeHelper flag, so the final state follows that flag.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerManager.getPlayer()
                        .getVolume() == 0) {
                    muteState = "0";
                    playerManager.getPlayer()
                            .setVolume(1f);
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
                    DisplayModeHelper.getInstance(HOTP_PlayVideoActivity.this).setMuted(true);
                } else {
                    muteState = "1";
                    playerManager.getPlayer()
                            .setVolume(0f);
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
                }

                DisplayModeHelper.getInstance(HOTP_PlayVideoActivity.this).setMuted(!DisplayModeHelper.getInstance(HOTP_PlayVideoActivity.this).isMuted());
                if (DisplayModeHelper.getInstance(HOTP_PlayVideoActivity.this).isMuted()) {
                    muteState = "1";
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
                } else {
                    muteState = "0";
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
                }
            }
        });



        rotateText = findViewById(R.id.tvrotatetext);


        // Two controls act on repeat: repeatIcon cycles shuffle and the repeat modes, while
        // repeatModeButton switches between one-item repeat and off.
        repeatIcon = findViewById(R.id.btn_repeatMode);

        repeatModeButton = findViewById(R.id.btn_repeatModemy);
        if (DisplayModeHelper.getInstance(this).isRepeatOn()) {

            repeatModeButton.setImageDrawable(getDrawable(R.drawable.ic_repeat));
            repeatModeButton.setBackground(getResources().getDrawable(R.drawable.deselct));

        } else {
            repeatModeButton.setImageDrawable(getDrawable(R.drawable.direpeat));
            repeatModeButton.setBackground(getResources().getDrawable(R.drawable.roundcontrolbg));
        }

        // Everything after this line reads the player, so with no player the remaining controls
        // are not wired and the poll is not posted.
        if (playerManager.getPlayer() == null)
            return;

        updateRepeatIcon();

        repeatIcon.setOnClickListener(this::onRepeatClick);
        repeatModeButton.setOnClickListener(this::onRepeatModeClick);



        equalizerButton = findViewById(R.id.btneualizer);
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HOTP_PlayVideoActivity.this.showEqualizer();

            }
        });

        // Keeps sessionId current so showEqualizer attaches the equalizer to the session in use.
        playerManager.getPlayer().addAnalyticsListener(new AnalyticsListener() {

            @Override
            public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
                sessionId = audioSessionId;
            }
        });


        bgAudioButton = findViewById(R.id.btn_bgAudio);

        if (DisplayModeHelper.getInstance(this).isBackgroundPlay()) {
            bgAudioButton.setImageResource(R.drawable.ic_background_play_selected);
        } else {
            bgAudioButton.setImageResource(R.drawable.ic_background_play);
        }
        bgAudioButton.setOnClickListener(this::onBackgroundAudioClick);

        rotationButton = findViewById(R.id.btn_btnRotation);
        rotationButton.setOnClickListener(this::onRotateClick);


        brightnessSeekBar = findViewById(R.id.seekBar_brightness);
        // The slider works in percent. It starts from the system brightness converted from 0..255
        // by getSystemBrightness.
        brightnessSeekBar.setMax(100);
        brightnessSeekBar.setProgress(getSystemBrightness());
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the window. onTouch sets this slider's progress in code,
                // and the fromUser check keeps that from feeding back into setScreenBrightness.
                if (fromUser) {
                    updateLastInteraction();
                    setScreenBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        volumeSeekBar = findViewById(R.id.seekBar_volume);

        if (getMaxVolume() >= -1) {
            volumeSeekBar.setMax(getMaxVolume());
            volumeSeekBar.setProgress(getCurrentVolume());
        }

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // onTouch also updates this bar in code during a volume drag, and the guard stops
                // that from calling setVolume a second time.
                if (!fromUser) return;
                setVolume(progress);
                updateLastInteraction();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        resizeButton = findViewById(R.id.btnResize);
        resizeButton.setOnClickListener(this::onResizeClick);


        mainFrame = findViewById(R.id.flmain);

        screenshotButton = findViewById(R.id.btn_screenshot);
        screenshotButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long positionMicros = TimeUnit.MILLISECONDS.toMicros(playerManager.getPlayer().getContentPosition());
                captureScreenshot(positionMicros);

            }
        });


        brightnessButton = findViewById(R.id.btnBrightness);
        brightnessButton.setOnClickListener(this::onBrightnessClick);


        volumesButton = findViewById(R.id.btnVolumes);
        volumesButton.setOnClickListener(this::onVolumeRegionClick);



        titleLayout = findViewById(R.id.layout_title_top);

        popupButton = findViewById(R.id.btn_popup);
        popupButton.setOnClickListener(this::onPopupClick);

        expandIcon = findViewById(R.id.btn_btnExpandControl);
        expandIcon.setOnClickListener(this::onExpandClick);

        expandableLayout = findViewById(R.id.expandable_layout);
        // Rotates the expand icon in step with the panel's animation.
        expandableLayout.setOnExpansionUpdateListener(this::onExpansionUpdate);


        volumeRegion = findViewById(R.id.region_volume);


        brightnessRegion = findViewById(R.id.region_brightness);



        lockButton = findViewById(R.id.btnLock);
        lockButton.setOnClickListener(this::onLockClick);


        enableAllControlButton = findViewById(R.id.btnEnableAllControl);
        enableAllControlButton.setOnClickListener(this::onEnableAllClick);


        skipPrev10Button = findViewById(R.id.btn_skip_pre_10s);
        skipPrev10Button.setOnClickListener(this::onSkipBackClick);
        skipPrev10Layout = findViewById(R.id.layout_skip_pre_10s);

        skipNext10Button = findViewById(R.id.btn_skip_next_10s);
        skipNext10Button.setOnClickListener(this::onSkipForwardClick);
        skipNext10Layout = findViewById(R.id.layout_skip_next_10s);



        previewFrame = findViewById(R.id.previewFrameLayout);
        previewImageView = findViewById(R.id.preImageView);
        previewTimeBar = findViewById(R.id.previewTimebar);

        // isScrubbing is set on start and cleared on stop. While it is set the poll does not move
        // the bar, and the player seeks only when the drag ends.
        previewTimeBar.addListener(new TimeBar.OnScrubListener() {
                              @Override
                              public void onScrubMove(TimeBar previewBar,
                                            long progress) {
                                  updateLastInteraction();
                              }
                              @Override public void onScrubStop(TimeBar previewBar,
                                                      long progress, boolean canceled) {
                                  playerManager.getPlayer().seekTo(progress);
                                  previewTimeBar.setPosition(progress);
                                  playerManager.isScrubbing = false;
                                  updateLastInteraction();
                              }
                              @Override public void onScrubStart(TimeBar previewBar,
                                                      long progress) {
                                  playerManager.isScrubbing = true;
                                  HOTP_PlayVideoActivity.this.updateLastInteraction();
                              }
                          }
        );
        // Each preview position asks Glide for a video frame at that time, through
        // loadPreviewThumbnail.
        previewTimeBar.setPreviewLoader((currentPosition,
                                         max) -> {
            loadPreviewThumbnail(currentPosition,
                    max);
        });
        previewTimeBar.addOnPreviewChangeListener(this);


        bottomLayout = findViewById(R.id.layout_btn_bot);



        playPauseButton = findViewById(R.id.btnPlayPause);
        playPauseButton.setImageDrawable(playPauseDrawable);

        if (playerManager.playlist.size() == 1) {
            wasPlaying = !playerManager.getPlayer().isPlaying();
            PlayerManager.getInstance().service.onSingleVideo();
        }


        // Sets the initial drawable from the player's real state. Later changes come from the
        // poll's wasPlaying comparison.
        if (playerManager.getPlayer().isPlaying()) {
            playPauseDrawable.showPause(true);
        } else {
            playPauseDrawable.showPlay(true);
        }
        playPauseButton.setOnClickListener(this::onPlayPauseClick);

        skipNextIcon = findViewById(R.id.btn_skip_next);
        skipNextIcon.setOnClickListener(this::onNextClick);

        skipPrevIcon = findViewById(R.id.btn_skip_pre);
        skipPrevIcon.setOnClickListener(this::onPreviousClick);


        // With a one-item playlist, playback restarts from 0 and pauses are toggled through
        // PlayerManager. The existing comment below explains why wasPlaying is captured first.
        if (playerManager.playlist.size() == 1) {
            playerManager.getPlayer().seekTo(0L);
            playPauseDrawable.showPlay(true);
            if (playerManager.getPlayer() != null) {
                // Recorded before togglePause flips the real state, so the first poll sees a change.
                wasPlaying = playerManager.getPlayer().isPlaying();
                playerManager.togglePause();
            }
        }

        controlsContainer = findViewById(R.id.layout_all_control_container);
        // The poll. It reposts itself every 500 ms until onPause removes it. onResume posts it
        // again.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                PlayerManager.getInstance().service.updateState();

                long currentTime = System.currentTimeMillis();
                long timeSinceLastInteraction =
                        currentTime - lastInteractionTime;

                // lastInteractionTime starts at 0, so unless something has called
                // updateLastInteraction the first tick hides the controls. Otherwise they hide 3.0
                // to 3.5 s after the last interaction, given the 500 ms tick.
                if (timeSinceLastInteraction > NO_INTERACTION_HIDE_TIMEOUT) {
                    hideControls();
                }

                // Reposted before the early return, so polling continues while no player or item
                // is present.
                controlsContainer.postDelayed(this, 500);

                if (playerManager.getPlayer() == null ||
                        playerManager.currentItem == null) {
                    return;
                }

                // Fires once per play/pause transition. It also refreshes the title, since a
                // change in state often comes with a new item.
                if (playerManager.getPlayer().isPlaying() != wasPlaying) {
                    wasPlaying = playerManager.getPlayer().isPlaying();

                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(
                                playerManager.currentItem.getTitle());
                    }
                    if (wasPlaying) {
                        playPauseDrawable.showPause(false);
                    } else {
                        playPauseDrawable.showPlay(true);
                    }
                }

                if (previewTimeBar != null) {
                    long position =
                            playerManager.getPlayer().getCurrentPosition();
                    // Items are compared by reference. The duration is pushed to the time bar once
                    // per item, on the first tick where playback state is STATE_READY.
                    if (currentVideo != playerManager.currentItem &&
                            playerManager.getPlayer().getPlaybackState() == Player.STATE_READY) {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle(
                                    playerManager.currentItem.getTitle());
                        }
                        currentVideo = playerManager.currentItem;
                        previewTimeBar.setDuration(playerManager.getPlayer().getDuration());
                    } else if (!playerManager.isScrubbing) {
                        previewTimeBar.setPosition(position);
                    }
                }

                // The playlist scrolls only when the playing index changes and is inside the list
                // bounds.
                if ((currentIndex != playerManager.getCurrentPosition())) {
                    currentIndex = playerManager.getCurrentPosition();
                    boolean positionInRange = (currentIndex >= 0 && currentIndex < playerManager.playlist.size());

                    if (positionInRange) {
                        playlistView.scrollToPosition(currentIndex);
                    }
                }
            }
        };
        controlsContainer.postDelayed(updateRunnable, 500);
        controlsContainer.setOnClickListener( this::onRootClick);


        // playlistView is assigned after the poll is posted. The poll first runs 500 ms later on
        // this same thread, so the view exists by then.
        playlistView = findViewById(R.id.recyclerView_playlist);
        playlistView.setLayoutManager(new HOTP_WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        playlistAdapter = new PlayingVideoAdapter(this);
        playlistView.setAdapter(playlistAdapter);
        playlistAdapter.setPlayingVideos(playerManager.playlist);


        // Scrolls once now and records the index, so the first poll does not scroll again unless
        // the position has changed.
        if ((currentIndex != playerManager.getCurrentPosition())) {
            currentIndex = playerManager.getCurrentPosition();
            boolean positionInRange = (currentIndex >= 0 && currentIndex < playerManager.playlist.size());

            if (positionInRange) {
                playlistView.scrollToPosition(currentIndex);
            }
        }

        playlistExpandable = findViewById(R.id.expandable_recyclerView_layout);

        closeListIcon = findViewById(R.id.btn_CloseList);
        closeListIcon.setOnClickListener(this::onCloseListClick);

        // Runs last, after the skip buttons and expandIcon are found, since
        // applyOrientationMargins changes them.
        applyOrientationMargins(getOrientation());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.more_option, menu);
        return true;
    }

    /**
     * Handles the playlist toggle, the info dialog and the share chooser, and returns false for
     * every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_menu) {
            if (playlistExpandable != null) {
                // Toggles the playlist panel, then reapplies the full-screen layout flags.
                playlistExpandable.toggle();
                hideSystemUi();
            }
        } else if (id == R.id.action_info) {
            VideoItem currentItem = playerManager.currentItem;
            if (currentItem != null) {
                showVideoInfo(currentItem);
            }
        } else if (id == R.id.action_share) {
            VideoItem currentItem = playerManager.currentItem;
            if (currentItem != null) {
                // The share intent built by FileUtil is wrapped in a chooser titled with the share
                // string.
                startActivity(Intent.createChooser(
                        FileUtil.getShareIntent(this, currentItem),
                        getString(R.string.action_share)
                ));
            }
        }
        return false;
    }

    /**
     * Removing the poll here stops hide checks and UI updates while the activity is not in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        onPauseCleanup();
        if (controlsContainer != null) {
            controlsContainer.removeCallbacks(updateRunnable);
        }
    }

    /**
     * Reloads the ad for placement index 2, restores the sleep countdown, refreshes the speed
     * badge and posts the poll again.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance(this).loadAd(this, AdConfig.placements[2], "");
        restoreSleepTimer();

        // The badge shows only when savedSpeedMode is 0 and the static speed differs from 1.0;
        // otherwise the plain fast-forward icon shows.
        if (savedSpeedMode == 0 && !(playbackSpeed == 1.0f))

        {
            speedButton.setImageResource(R.drawable.deselct);
            speedText.setVisibility(View.VISIBLE);
            speedText.setText(formatSpeed(playbackSpeed));
        } else {
            speedButton.setImageResource(R.drawable.ic_fast_forward);
            speedButton.setBackground(getResources().getDrawable(R.drawable.roundcontrolbg));
            speedText.setVisibility(View.GONE);
        }
        if (controlsContainer != null) {
            controlsContainer.postDelayed(updateRunnable, 500);
        }
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale. For example, 1.5f
     * becomes "1.50x".
     */
    public String formatSpeed(float speed) {
        return String.format(Locale.US, "%.2fx", speed);
    }

    /**
     * Pauses when background play is off, the popup is not taking over and the player is playing.
     * exitRequested is cleared at the end so the next stop applies the rule again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!DisplayModeHelper.getInstance(this).isBackgroundPlay() &&
                !exitRequested &&
                playerManager.getPlayer() != null &&
                playerManager.getPlayer().isPlaying()) {
            playerManager.togglePause();
        }
        exitRequested = false;
    }

    private int getSystemBrightness() {
        // The system's 0..255 value as a percent for the 0..100 slider. Falls back to 70 when the
        // system setting can't be read.
        int bright = 70;
        try {
            // For example, a system value of 128 gives 128 * 100 / 255 = 50 in integer math.
            bright = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return bright;
    }

    /**
     * First nudges the music stream one step toward the target, raising when the target is at or
     * above the current level, then sets the exact level. Flags of 0 show no system volume panel,
     * and exceptions from either call are swallowed.
     */
    public void setVolume(int volume) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currVolume = getCurrentVolume();

        if (audio != null) {
            int flag = (volume >= currVolume)
                    ? AudioManager.ADJUST_RAISE
                    : AudioManager.ADJUST_LOWER;

            try {
                audio.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        flag,
                        0
                );
            } catch (Throwable ignored) {
            }
        }

        if (audio != null) {
            try {
                audio.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        volume,
                        0
                );
            } catch (Throwable ignored) {
            }
        }
    }


    /**
     * Current STREAM_MUSIC level, or 0 when the audio service is unavailable.
     */
    private int getCurrentVolume() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * Returns the music stream's maximum, raised to at least 1, so it is never used as a zero
     * divisor. If the query throws, it returns -1.
     */
    private int getMaxVolume() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int value = -1;
        try {
            if (audio != null) {
                value = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }

            if (value < 1) value = 1;

            hasVolumeService = true;
        } catch (Throwable e) {
            e.printStackTrace();
            hasVolumeService = false;
            value = -1;
        }
        return value;
    }

    /**
     * Builds the sleep-timer dialog. The dial starts at the minutes last saved by startTimer, and
     * its maximum comes from max_minutes in SleepTimerPrefs. The dialog cannot be cancelled; the
     * start, cancel and close controls each dismiss it.
     */
    public void showSleepTimerDialog() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog1);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hotp_dialog_sleeptimer);
        dialog.setCancelable(false);
        this.circularSeekBar = dialog.findViewById(R.id.circularSeekBar1);
        startTimerButton = dialog.findViewById(R.id.start_timer_button);

        int savedMinutes = prefs.getInt(minutesKey, 0);
        this.circularSeekBar.setProgress(savedMinutes);
        // Singular "minute" is used for 0 and 1, plural above that.
        this.circularSeekBar.setSubText(this.circularSeekBar.getProgress() > 1 ? "minutes" : "minute");
        this.circularSeekBar.setOnSeekBarChangeListener(new HOTP_CircularSeekBar.CircularSeekBarListener() {
            @Override
            public void onStopTrackingTouch(HOTP_CircularSeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(HOTP_CircularSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(HOTP_CircularSeekBar seekBar, int progress, boolean fromUser) {
                // A value below 1 is pushed back to 1 on the dial, but the rest of this call still
                // uses the original value for the label and end time.
                if (progress < 1) {
                    seekBar.setProgress(1);
                }

                String subText = progress > 1 ? "minutes" : "minute";
                DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(HOTP_PlayVideoActivity.this.getApplicationContext());
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR, 0);
                // The label shows now plus the chosen minutes in the device's 12 or 24 hour
                // format. For example, at 10:15 with 45 minutes it reads "Be paused at 11:00".
                calendar.add(Calendar.MINUTE, progress);
                ((TextView) dialog.findViewById(R.id.tvExpiredTime)).setText("Be paused at " + timeFormat.format(calendar.getTime()));
                seekBar.setSubText(subText);
            }
        });
        this.circularSeekBar.setMax(getApplicationContext()
                .getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS)
                .getInt("max_minutes", 360));

        // startTimer must run before restoreSleepTimer, which starts the countdown from the end
        // time the scheduler has just stored.
        this.startTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HOTP_PlayVideoActivity.this.startTimer(view);
                dialog.dismiss();
                restoreSleepTimer();
            }
        });

        this.cancelTimerButton = dialog.findViewById(R.id.cancel_timer_button);

        this.timerCancelText = dialog.findViewById(R.id.timercancel);
        this.timerCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Stops the scheduler, the manager and the on-screen countdown, then marks service_stopped
        // as true in SleepTimerPrefs, which restoreSleepTimer sets back to false when a timer is
        // running.
        this.cancelTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeRemainingView.setVisibility(View.GONE);
                sleepTimerButton.setImageResource(R.drawable.ic_timer);
                sleepTimerScheduler.cancel();
                sleepTimerManager.cancel();

                if (sleepCountDownTimer != null)
                    sleepCountDownTimer.cancel();

                getApplicationContext()
                        .getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS)
                        .edit()
                        .putBoolean("service_stopped", true)
                        .commit();

                Toast.makeText(HOTP_PlayVideoActivity.this, R.string.timer_cancelled, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Restarts the countdown from the scheduler's end time when that time is still ahead. For
     * example, an end of 10:30:00 read at 10:20:30 gives 570,000 ms, so ticks start at "09:30". A
     * missing or past end time resets the timer UI.
     */
    private void restoreSleepTimer() {
        Calendar now = Calendar.getInstance();
        Date endTime = this.sleepTimerScheduler.getEndTime();

        if (endTime != null && endTime.getTime() > now.getTimeInMillis()) {
            long remainingMillis = endTime.getTime() - now.getTimeInMillis();

            if (this.sleepCountDownTimer != null)
                this.sleepCountDownTimer.cancel();
            this.sleepCountDownTimer = new HOTP_PlayVideoActivity.SleepCountDownTimer(remainingMillis).start();
            this.sleepTimerManager.setEndTime(endTime);

            getApplicationContext()
                    .getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS)
                    .edit()
                    .putBoolean("service_stopped", false)
                    .commit();

        } else {
            resetSleepTimerUi();
        }
    }

    /**
     * Hides the remaining-time view and switches back to the unselected timer icon. It runs on
     * countdown finish or when no timer is pending.
     */
    public void resetSleepTimerUi() {
        timeRemainingView.setVisibility(View.GONE);
        sleepTimerButton.setImageResource(R.drawable.ic_timer);
    }


    /**
     * Before API 23, overlays need no runtime grant, so the popup starts at once. From API 23 it
     * starts when canDrawOverlays is true; otherwise the overlay settings screen opens when
     * neededPermission is set, and onActivityResult takes over from there.
     */
    @SuppressLint("NewApi")
    public void checkOverlayPermission(Context context, boolean neededPermission) {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            startPopupPlayer();
        } else {
            if (Settings.canDrawOverlays(context)) {
                startPopupPlayer();
            } else {
                if (neededPermission) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName())
                    ), overlayRequestCode);
                }
            }
        }
    }

    /**
     * Calls the superclass back handling directly, which skips this class's onBackPressed, so
     * neither portrait is pinned nor the interstitial shown.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }


    /**
     * Stores 0 under SLEEPTIMER, cancels any running timer and shows the timer UI before checking
     * the dial. A value below 1 only shows a toast. Otherwise the minutes are saved, the state is
     * told a timer started and the scheduler is set for 0 hours and that many minutes, and its end
     * time is copied to the manager.
     */
    public void startTimer(View view) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt("SLEEPTIMER", 0);
        sharedPreferencesEditor.apply();
        sleepTimerScheduler.cancel();

        sleepTimerManager.cancel();

        if (this.sleepCountDownTimer != null)
            this.sleepCountDownTimer.cancel();

        this.timeRemainingView.setVisibility(View.VISIBLE);
        this.sleepTimerButton.setImageResource(R.drawable.ic_timer_selected);

        int minutes = this.circularSeekBar.getProgress();
        if (minutes < 1) {
            Toast.makeText(this, "Please choose a value greater than zero", Toast.LENGTH_SHORT).show();
        } else {
            this.prefs
                    .edit()
                    .putInt(hoursKey, 0)
                    .putInt(minutesKey, minutes)
                    .commit();

            this.sleepTimerState.onTimerStarted();

            this.sleepTimerScheduler.schedule(0, minutes);
            this.sleepTimerManager.setEndTime(this.sleepTimerScheduler.getEndTime());
        }
    }

    /**
     * Asks the player service to show the popup at playerManager.savedPosition. exitRequested is
     * set before finish so onStop does not pause playback.
     */
    public void startPopupPlayer() {

        PlayerManager.getInstance().service.showPopup(playerManager.savedPosition, true);

        exitRequested = true;
        finish();
    }

    /**
     * Starts playback through setPlayWhenReady when a player exists and is not playing.
     */
    public void resumePlayback() {
        if (playerManager.getPlayer() != null && !playerManager.getPlayer().isPlaying()) {
            playerManager.getPlayer().setPlayWhenReady(true);
        }
    }

    /**
     * Ticks each second with the whole seconds left. For example, 3,725,000 ms shows "1:02:05"
     * through DateUtils.formatElapsedTime. onFinish resets the timer UI.
     */
    private class SleepCountDownTimer extends CountDownTimer {

        public SleepCountDownTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public void onFinish() {
            HOTP_PlayVideoActivity.this.resetSleepTimerUi();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            HOTP_PlayVideoActivity.this.timeRemainingView.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000L));
        }
    }

    /**
     * Pauses, grabs the closest frame at the player's current position, plays the shutter sound,
     * saves the frame as a JPEG and shows it in a dialog. After 2 seconds the dialog closes and
     * resumePlayback starts the player, whether or not it was playing before the capture.
     */
    public void captureScreenshot(long position) {
        pausePlayback();

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(playerManager.getCurrentUrl());
        // MediaMetadataRetriever takes microseconds, so the player's millisecond position is
        // converted. For example, 5,000 ms becomes 5,000,000 µs.
        screenshotBitmap = mediaMetadataRetriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(playerManager.getPlayer().getCurrentPosition()), MediaMetadataRetriever.OPTION_CLOSEST);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaPlayer shutterSound = MediaPlayer.create(this, R.raw.ss_sound);
        // Each shutter MediaPlayer releases itself once the sound completes.
        shutterSound.setOnCompletionListener(MediaPlayer::release);
        shutterSound.start();
        saveScreenshot(screenshotBitmap);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        @SuppressLint("ResourceType")
        View dialogView = inflater.inflate(R.layout.hotp_screen_shot, null);
        builder.setView(dialogView);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        dialog.show();
        LinearLayout screenshotLayout = dialogView.findViewById(R.id.LI_SS);

        ImageView screenshotView = dialogView.findViewById(R.id.di_ss);


        screenshotView.setImageBitmap(screenshotBitmap);
        // The dialog window takes the width and height declared on LI_SS in the layout.
        dialog.getWindow().setLayout(screenshotLayout.getLayoutParams().width, screenshotLayout.getLayoutParams().height);
        Handler handler = new Handler();
        final Runnable resumeFullScreen = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                resumePlayback();
            }
        };
        handler.postDelayed(resumeFullScreen, 2000);
    }

    /**
     * Writes into a folder named after the app string at the external storage root. Files are
     * named by time to the second, as yyyyMMdd_HHmmss.jpg, so two captures within the same second
     * share a name and the second overwrites the first. On a write failure a toast reports it.
     */
    private void saveScreenshot(Bitmap bitmap) {


        File folder = Environment.getExternalStorageDirectory();
        File screenshotDirectory = new File(folder.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));

        screenshotDirectory.mkdirs();

        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File screenshotFile = new File(screenshotDirectory, timestamp + ".jpg");
        screenshotFile.renameTo(screenshotFile);

        try (FileOutputStream out = new FileOutputStream(screenshotFile)) {
            // Quality 100 is the highest JPEG quality. The stream is closed even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Screenshot not saved", Toast.LENGTH_SHORT).show();
        }
        // Scanned once written, so the gallery indexes the finished JPEG.
        MediaScannerConnection.scanFile(this,
                new String[]{folder.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + timestamp + ".jpg"},
                null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Pauses only a player that is currently playing, and clears screenshotHandler's callbacks in
     * the same case.
     */
    private void pausePlayback() {
        if (playerManager.getPlayer() != null && playerManager.getPlayer().isPlaying()) {
            playerManager.getPlayer().setPlayWhenReady(false);

            if (screenshotHandler != null)
                screenshotHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Portrait hides the ±10 s skip buttons and uses a 10 dp end margin for the toolbar and expand
     * icon. Landscape shows them and uses 50 dp. Density is cast to int before the multiply, so at
     * density 2.75 portrait gives 2 * 10 = 20 px. Other orientation values change nothing.
     */
    private void applyOrientationMargins(int orientation) {

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (skipPrev10Layout != null) {
                skipPrev10Layout.setVisibility(View.GONE);
            }
            if (skipNext10Layout != null) {
                skipNext10Layout.setVisibility(View.GONE);
            }
            if (toolbar != null) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                p.setMarginEnd((int) getDensity() * 10);
            }
            if (expandIcon != null) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) expandIcon.getLayoutParams();
                p.setMarginEnd((int) getDensity() * 10);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (toolbar != null) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                p.setMarginEnd((int) getDensity() * 50);
            }
            if (expandIcon != null) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) expandIcon.getLayoutParams();
                p.setMarginEnd((int) getDensity() * 50);
            }

            if (skipPrev10Layout != null) {
                skipPrev10Layout.setVisibility(View.VISIBLE);
            }
            if (skipNext10Layout != null) {
                skipNext10Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private float getDensity() {
        return getResources().getDisplayMetrics().density;
    }


    /**
     * Size of the default display, as Display.getSize reports it for this app.
     */
    private Point getDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }




    /**
     * Shows the volume slider region, hides the brightness one and restarts the inactivity timer.
     */
    private void onVolumeRegionClick(View view) {
        if (volumeRegion != null) volumeRegion.setVisibility(View.VISIBLE);
        if (brightnessRegion != null)
            brightnessRegion.setVisibility(View.GONE);
        updateLastInteraction();
    }



    private void onPopupClick(View view) {
        checkOverlayPermission(this, true);
    }



    /**
     * Restarts the inactivity timer and opens or closes the extra-controls panel.
     */
    private void onExpandClick(View view) {
        updateLastInteraction();
        if (expandableLayout != null) {
            expandableLayout.toggle();
        }
    }

    /**
     * Maps the expansion fraction 0..1 to 0..180 degrees. For example, half expanded gives 90.
     */
    private void onExpansionUpdate(float expansionFraction, int state) {
        expandIcon.setRotation(expansionFraction * 180);
    }



    /**
     * Unlocks the controls and shows the controller again through showControls.
     */
    private void onEnableAllClick(View view) {
        enableAllControlButton.setVisibility(View.GONE);
        controlsLocked = false;
        showControls();
    }





    /**
     * Time of the last short tap, on the elapsedRealtime clock, used by onTouch to spot a second
     * tap within 2 seconds.
     */
    private long lastTapTime = 0;
    /**
     * A tap on the container shows the controller, or only the unlock button when locked.
     */
    private void onRootClick(View view) {
        showControls();
    }


    private void onCloseListClick(View view) {
        if (playlistExpandable != null) {
            playlistExpandable.toggle();
        }
    }


    private void onRepeatModeClick(View view) {
        toggleRepeatMode();
    }


    /**
     * The player action depends on the flag before it flips: pausePlayback when background play
     * was on, release when it was off. The icon then follows the new flag.
     */
    private void onBackgroundAudioClick(View view) {
        if (DisplayModeHelper.getInstance(this).isBackgroundPlay()) {
            playerManager.pausePlayback();
        } else {
            playerManager.release();
        }

        DisplayModeHelper.getInstance(this).setBackgroundPlay(!DisplayModeHelper.getInstance(this).isBackgroundPlay());

        if (DisplayModeHelper.getInstance(this).isBackgroundPlay()) {
            bgAudioButton.setImageResource(R.drawable.ic_background_play_selected);
        } else {
            bgAudioButton.setImageResource(R.drawable.ic_background_play);
        }
    }

    /**
     * The overlay visibility set first is replaced after the flag flips, so the final state
     * follows the flipped DisplayModeHelper flag.
     */
    private void toggleNightMode() {
        if (DisplayModeHelper.getInstance(this).isNightModeOff()) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
        DisplayModeHelper.getInstance(this).setNightModeOff(!DisplayModeHelper.getInstance(this).isNightModeOff());
        if (DisplayModeHelper.getInstance(this).isNightModeOff()) {
            nightModeButton.setImageResource(R.drawable.ic_night_mode);
            overlayView.setVisibility(View.GONE);
        } else {
            nightModeButton.setImageResource(R.drawable.ic_night_mode_selected);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Progress at or below 5 is raised to 5, so the slider cannot darken the window completely.
     * For example, 40 sets the window brightness to 0.40. Only this window changes, not the system
     * setting.
     */
    private void setScreenBrightness(int progress) {
        if (progress <= 5) {
            progress = 5;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.screenBrightness = ((float) progress) / 100;
        getWindow().setAttributes(attributes);
    }



    /**
     * Requests the opposite of the current orientation. An undefined orientation requests nothing.
     */
    private void onRotateClick(View v) {
        updateOrientationState();
        switch (currentOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }


    /**
     * Turns the current Configuration orientation into the matching ActivityInfo constant in
     * targetOrientation.
     */
    private void updateOrientationState() {
        currentOrientation = getResources().getConfiguration().orientation;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }
    }

    /**
     * Pins portrait for the exit path in onBackPressed.
     */
    private void forcePortrait() {
        Log.d(logTag, "getOrientationFromShared: por" + savedOrientation);

        targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }



    /**
     * Shows the title, path, file format and size of the given item. The path view is selected so
     * long paths can scroll as a marquee.
     */
    private void showVideoInfo(VideoItem selectedVideo) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View alertView = getLayoutInflater().inflate(R.layout.hotp_content_video_info, null);

        TextView tvTitle = alertView.findViewById(R.id.txtVideoTitle);
        tvTitle.setText(selectedVideo.getTitle());

        TextView tvLocation = alertView.findViewById(R.id.txtLocation_value);
        tvLocation.setText(selectedVideo.getPath());
        tvLocation.setSelected(true);
        TextView tvFormat = alertView.findViewById(R.id.txtFormat_value);

        tvFormat.setText(FileUtil.getFileFormat(selectedVideo.getPath()));
        TextView tvSize = alertView.findViewById(R.id.txtFileSize_value);
        tvSize.setText(selectedVideo.getSize());

        alertDialogBuilder.setView(alertView);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }


    private void onBrightnessClick(View view) {
        if (brightnessRegion != null)
            brightnessRegion.setVisibility(View.VISIBLE);
        if (volumeRegion != null)
            volumeRegion.setVisibility(View.GONE);
        updateLastInteraction();
    }


    /**
     * Locks only when both the container and the unlock button exist. It hides the controller,
     * shows the unlock button and pins the current orientation in sensor mode, which still allows
     * the 180-degree flip.
     */
    private void onLockClick(View view) {
        if (controlsContainer != null && enableAllControlButton != null) {
            controlsLocked = true;
            if (playerControlView != null) {
                playerControlView.hide();
            }
            enableAllControlButton.setVisibility(View.VISIBLE);

            int currentOrientation = getOrientation();

            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }


    private void onRepeatClick(View view) {
        // Each tap moves one step along the cycle: shuffle, then REPEAT_MODE_ALL, ONE, then OFF,
        // then shuffle again. Turning shuffle on leaves the repeat mode as it was.
        if (this.playerManager.getPlayer().getShuffleModeEnabled()) {
            this.playerManager.getPlayer().setShuffleModeEnabled(false);
            this.playerManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
            this.repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
        } else {
            if (this.playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ALL) {
                this.playerManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
                this.repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
            } else if (this.playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
                this.playerManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
                this.repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
            } else {
                this.playerManager.getPlayer().setShuffleModeEnabled(true);
                this.repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
            }
        }
    }

    /**
     * resizeMode is the value sent to PlayerView.setResizeMode. screenSize is filled from
     * getDisplaySize in initialize.
     */
    int resizeMode, startResizeMode;
    Point screenSize;

    /**
     * Cycles resizeMode 1, 2, 3, 4, 0. At 0 no branch below matches, so the ic_fit icon set first
     * stays. For example, from 4 the value becomes 5 and wraps to 0.
     */
    private void onResizeClick(View view) {
        updateLastInteraction();
        resizeMode++;
        if (this.resizeMode > 4) {
            this.resizeMode = 0;
        }


        resizeButton.setImageResource(R.drawable.ic_fit);


        if(resizeMode == 1){
            resizeButton.setImageResource(R.drawable.ic_fit);
        } else if(resizeMode == 2){
            resizeButton.setImageResource(R.drawable.ic_fill);
        } else if(resizeMode == 3){
            resizeButton.setImageResource(R.drawable.ic_100);
        } else if(resizeMode == 4){
            resizeButton.setImageResource(R.drawable.ic_stretch);
        }
        playerView.setResizeMode(resizeMode);
    }

    /**
     * Glide's frame option takes microseconds, so the preview position in milliseconds is scaled
     * up. The frame is decoded at its original size from the current item's path.
     */
    private void loadPreviewThumbnail(long position,
                                      long max) {

        if (previewImageView != null) {

            // The position is multiplied by 1000 before frame. For example, 5,000 becomes
            // 5,000,000.
            previewOptions = new RequestOptions()
                    .frame(position * 1000);

        }
        RequestBuilder<Drawable> request = Glide.with(this).load(playerManager.currentItem.getPath());
        request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).apply(previewOptions).into(previewImageView);
    }

    private void onPlayPauseClick(View view) {
        updateLastInteraction();
        if (playerManager.getPlayer() != null) {
            // Recorded before the toggle, so the next poll notices the change and settles the
            // drawable. The two calls below animate it in the meantime.
            wasPlaying = playerManager.getPlayer().isPlaying();
            playerManager.togglePause();
            playPauseDrawable.showPlay(true);
            playPauseDrawable.showPause(true);
        }
    }


    /**
     * Moves to the next playlist item through PlayerManager. The poll then refreshes the title,
     * duration and playlist scroll.
     */
    private void onNextClick(View view) {
        playerManager.playNext();
    }


    private void onPreviousClick(View view) {
        playerManager.playPrevious();
    }

    /**
     * The 10-second backward skip, separate from the 7-second swipe in seekBackward.
     */
    private void onSkipBackClick(View view) {
        long currentPosition = playerManager.getPlayer().getCurrentPosition();
        // near the start, jump to 0 instead of a negative position
        if (currentPosition - 10000 < 0) 
        {
            currentPosition = 10000;
        }
        playerManager.getPlayer().seekTo(currentPosition - 10000);
    }

    /**
     * Skips ahead only when the target lies strictly before the duration. For example, at 55,000
     * ms in a 60,000 ms item nothing happens.
     */
    private void onSkipForwardClick(View view) {
        long currentPosition = playerManager.getPlayer().getCurrentPosition();
        if (currentPosition + 10000 < playerManager.getPlayer().getDuration())
        {
            playerManager.getPlayer().seekTo(currentPosition + 10000);
        }
    }



    /**
     * Restarts the inactivity timer before showing anything, so the poll does not hide the
     * controls on its next tick.
     */
    private void showControls() {
        updateLastInteraction();
        if (!controlsLocked) {
            if (playerControlView != null) {
                playerControlView.show();
            }
        } else {
            if (enableAllControlButton != null) {
                enableAllControlButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the controller hides, the toolbar and both slider regions hide with it. When it
     * appears, the toolbar returns and the inactivity timer restarts so the poll does not hide it
     * at once.
     */
    private void onControllerVisibilityChanged(int visibility)
    {
        if (visibility == View.GONE) {
            toolbar.setVisibility(View.GONE);
            hideSystemUi();
            if (volumeRegion != null) {
                volumeRegion.setVisibility(View.GONE);
            }
            if (brightnessRegion != null) {
                brightnessRegion.setVisibility(View.GONE);
            }
        }
        if (visibility == View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
            updateLastInteraction();
            applyFullscreenFlags();
        }

    }

    private void applyFullscreenFlags() {

        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                );
    }

    /**
     * Clears every pending message and callback on controlHandler when it exists.
     */
    private void cancelHandlerCallbacks() {
        if (controlHandler != null)
            controlHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Wall-clock milliseconds, matching the System.currentTimeMillis reading the poll compares
     * against.
     */
    private void updateLastInteraction() {
        lastInteractionTime =
                System.currentTimeMillis();
    }

    /**
     * The result code is ignored, since the overlay settings screen does not report one.
     * Permission is checked directly, and the popup starts once it is granted.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.overlayRequestCode == requestCode && Settings.canDrawOverlays(this)) {
            startPopupPlayer();
        }
    }

    /**
     * Inactivity time after which the poll hides the controls.
     */
    private static final long NO_INTERACTION_HIDE_TIMEOUT = 3000;
    private long lastInteractionTime;

    /**
     * Consumes every touch on the controller. On a vertical drag it picks brightness or volume
     * once, then maps the total drag onto the starting value. On release it treats a short
     * vertical tap as a tap, and a horizontal move over 160 px as a 7-second seek.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float eventX = event.getX();
        float eventY = event.getY();
        float deltaX = 0;
        float deltaY = 0;
        long currentTime;
        long touchUpDownMilliseconds;
        switch (event.getAction()) {
            // Records where and when the touch began, clears both gesture flags and picks the side
            // of the screen.
            case MotionEvent.ACTION_DOWN:
                currentTime = Calendar.getInstance().getTimeInMillis();
                this.touchDownTime = currentTime;
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                this.volumeChanging = false;
                this.brightnessChanging = false;
                // screenWidth comes from the display size read by initDisplay. Touches at or
                // left of its middle drive brightness, the rest drive volume.
                if (event.getX() <= this.screenWidth / 2) {
                    isLeftSide = true;
                    isRightSide = false;
                } else {
                    isLeftSide = false;
                    isRightSide = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Rounded up to whole pixels. These offsets, not the raw distances, decide whether
                // the gesture is vertical.
                this.dragOffsetX = (long) Math.ceil(event.getX() - this.touchDownX);
                this.dragOffsetY = (long) Math.ceil(event.getY() - this.touchDownY);
                // touchDownX/Y are set only on ACTION_DOWN, so this is the total offset from the
                // touch-down point, not the step since the previous move event. The brightness and
                // volume formulas below rely on that to map the whole drag onto the starting
                // value.
                float distanceY = eventY - this.touchDownY;
                float distanceX = eventX - this.touchDownX;

                float absDistanceX = Math.abs(distanceX);
                float absDistanceY = Math.abs(distanceY);
                if (!this.volumeChanging && !this.brightnessChanging) {
                    // The kind of gesture is chosen only while both offsets are within 80 px of
                    // the touch-down point and the vertical offset is larger. For example, a first
                    // move of dx = 10, dy = 30 on the left half starts a brightness change. A move
                    // that passes 80 px before qualifying starts nothing for the rest of the
                    // touch.
                    if (absDistanceX <= 80 && absDistanceY <= 80) {
                        if (Math.abs(this.dragOffsetY) > Math.abs(this.dragOffsetX)) {
                            if (isLeftSide) {

                                this.brightnessChanging = true;

                                WindowManager.LayoutParams lp = getWindow().getAttributes();

                                // A negative window brightness means the window follows the system
                                // setting, so the start is read from the system's 0..255 value.
                                // Otherwise the window's 0..1 value is scaled to 0..255.
                                if (lp.screenBrightness < 0)
                                {
                                    try {
                                        startBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                    } catch (Settings.SettingNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else
                                {
                                    startBrightness = lp.screenBrightness * 255;
                                }

                            } else if (isRightSide) {
                                // While muted, the volume gesture is not started, though
                                // startVolume is still read.
                                if (muteState.equals("1")) {
                                    volumeChanging = false;
                                } else {
                                    volumeChanging = true;
                                }

                                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                            }
                        }
                    }
                }

                if (this.brightnessChanging) {
                    // Screen Y grows downward, so the sign is flipped to make an upward drag
                    // positive. A drag of a third of the screen height spans the full 0..255
                    // range. For example, on a 1,080 px screen an upward drag of 360 px gives 255
                    // * 360 * 3 / 1080 = 255.
                    distanceY = -distanceY;
                    int brightnessDelta = (int) (255 * distanceY * 3 / screenHeightPx);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();

                    // The result is held between 0.01 and 1, so the window stays visible at the
                    // low end.
                    if ((startBrightness + brightnessDelta) / 255 >= 1) {
                        lp.screenBrightness = 1;
                    } else if ((startBrightness + brightnessDelta) / 255 <= 0) {
                        lp.screenBrightness = 0.01f;
                    } else {
                        lp.screenBrightness = (startBrightness + brightnessDelta) / 255;
                    }
                    brightnessSliderContainer.setVisibility(View.VISIBLE);
                    brightnessCenterLayout.setVisibility(View.VISIBLE);
                    getWindow().setAttributes(lp);
                    // Percent for the indicators. For example, a start of 128 with an upward drag
                    // of 180 px on a 1,080 px screen gives 50.2 + 50 = 100 after truncation, then
                    // the value is held within 1..100.
                    int progress = (int) (startBrightness * 100 / 255 + distanceY * 3 * 100 / screenHeightPx);
                    if (progress > 100) {
                        progress = 100;
                    }
                    else if (progress < 1) {
                        progress = 1;
                    }
                    brightnessProgress.setProgress(progress);
                    brightnessSeekBar.setProgress(progress);
                    brightnessPercentText.setText(MessageFormat.format(" {0}", progress));
                }

                if (this.volumeChanging) {
                    volumeCenterLayout.setVisibility(View.VISIBLE);




                    distanceY = -distanceY;
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                    // The stream change scales the same way. For example, with a maximum of 15 and
                    // an upward drag of 120 px on a 1,080 px screen, 15 * 120 * 3 / 1080 = 5
                    // steps.
                    int volumeDelta = (int) (max * distanceY * 3 / screenHeightPx);

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            startVolume + volumeDelta, 0);

                    // startVolume * 100 / max is integer division. For example, 7 of 15 gives 46,
                    // and the 120 px drag adds 33.3, giving 79.
                    int progress = (int) (startVolume * 100 / max + distanceY * 3 * 100 / screenHeightPx);
                    volumeContainer.setVisibility(View.VISIBLE);

                    if (progress > 100) {
                        progress = 100;
                    } else if (progress < 0) {
                        progress = 0;
                    }
                    // 0 shows the mute icon and hides the number, and anything from 1 up shows the
                    // volume icon and the number.
                    if(progress < 1){
                        volumeCenterIcon.setImageResource(R.drawable.ic_volume_mute);
                        volumeCenterText.setVisibility(View.GONE);

                    }else if(progress >= 1){
                        volumeCenterIcon.setImageResource(R.drawable.ic_volume);
                        volumeCenterText.setVisibility(View.VISIBLE);

                    }
                    playerManager.getPlayer().setVolume((float) progress);
                    volumeCenterText.setText(MessageFormat.format(" {0}", progress));
                    volumeProgress.setProgress(progress);
                    // The slider is set from the stream's real level after setStreamVolume, not
                    // from the percentage.
                    volumeSeekBar.setProgress(getCurrentVolume());

                }

                break;

            // Every release hides the brightness and volume indicators, whatever gesture ran.
            case MotionEvent.ACTION_UP:

                this.releaseX = event.getX();
                this.releaseY = event.getY();
                deltaX = this.touchDownX - this.releaseX;
                deltaY = this.touchDownY - this.releaseY;
                currentTime = Calendar.getInstance().getTimeInMillis();
                touchUpDownMilliseconds = currentTime - this.touchDownTime;
                volumeContainer.setVisibility(View.GONE);
                brightnessCenterLayout.setVisibility(View.GONE);
                volumeCenterLayout.setVisibility(View.GONE);
                brightnessSliderContainer.setVisibility(View.GONE);

                // A release with at least as much vertical as horizontal movement counts as a tap
                // when it lasted under 150 ms. A second such tap within 2 seconds of the last
                // clears controlHandler's callbacks.
                if (Math.abs(deltaX) <= Math.abs(deltaY))
                {

                    if (touchUpDownMilliseconds < 150) {
                        long now = SystemClock.elapsedRealtime();
                        long sinceLastTap = now - lastTapTime;
                        if (sinceLastTap < 2000) {
                            cancelHandlerCallbacks();
                        }
                        lastTapTime = SystemClock.elapsedRealtime();
                    }

                } else if (Math.abs(deltaX) > 160)
                {
                    int state = 0;
                    if (deltaX > 0) {
                        state = 1;
                    } else if (deltaX == 0) {
                        state = 0;
                    } else {
                        state = -1;
                    }
                    if (state > 0) {
                        seekBackward();
                    } else {
                        seekForward();

                    }
                }
                break;
        }
        // Returning true keeps the controller receiving the MOVE and UP events of each touch.
        return true;
    }
}
