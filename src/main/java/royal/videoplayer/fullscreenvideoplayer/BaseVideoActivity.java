package royal.videoplayer.fullscreenvideoplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.listing.AbstractListFragment;
import app.listing.FolderListFragment;
import video.VideoItem;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.FileUtil;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.videoService.HOTP_VideoService;

/**
 * Starts and binds the shared video service on create and stores it in the PlayerManager
 * singleton, which subclasses then use for playback.
 */
public abstract class BaseVideoActivity extends AppCompatActivity {
    /**
     * This is static, so every instance shares it. restorePlayback does nothing until some
     * instance has started the service.
     */
    protected static Intent serviceIntent = null;
    boolean serviceBound = false;
    PlayerManager playerManager = PlayerManager.getInstance();
    boolean pendingStart = false;
    AbstractListFragment listFragment = new FolderListFragment();
    int overlayRequestCode = 1;

    protected ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HOTP_VideoService.LocalBinder binder = (HOTP_VideoService.LocalBinder) service;
            // This must be stored before restorePlayback below, because restorePlayback reads the
            // service from the singleton.
            playerManager.service = binder.getService();
            // do the pending start of the service if the user granted
            if (pendingStart) {
                restorePlayback();
            }
            // start the playback that was queued before the service was bound
            if (playerManager.resumeOnBind) {
                // Cleared before playing so a later reconnect does not start the queued playback a
                // second time.
                playerManager.resumeOnBind = false;
                playerManager.service.play(0, false);
                // This may call restorePlayback again, which plays from savedPosition, or it may
                // open the overlay settings screen. The activity finishes right after only in the
                // first case, so onActivityResult still runs in the second.
                ensureOverlayPermission(BaseVideoActivity.this, true);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Settings.canDrawOverlays(BaseVideoActivity.this)) {
                    BaseVideoActivity.this.finish();
                }
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };


    public void startAndBindService() {

        // STARTING SERVICE
        serviceIntent = new Intent(this, HOTP_VideoService.class);
        // A plain start is tried first. On Android O and later a background start can throw, and
        // then the foreground variant is used.
        try {
            startService(serviceIntent);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }

        }

        // BIND TO SERVICE
        serviceBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @SuppressLint("NewApi")
    public void ensureOverlayPermission(Context context, boolean requestPermission) {
        // Overlay permission is granted at install on API 22 and lower, and canDrawOverlays exists
        // only from API 23.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // all permissions granted at startup for API 22 and lower
            restorePlayback();
            return;
        }
        if (Settings.canDrawOverlays(context)) {
            restorePlayback();
            return;
        }
        // With requestPermission false and no permission, nothing is started.
        if (requestPermission) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())), overlayRequestCode);
        }

    }

    public void restorePlayback() {
        if (serviceIntent != null) {
            // Resumes from the position saved by VideoPlayerWrapper.saveState. The service must
            // already be connected, since it is dereferenced here without a check.
            playerManager.service.play(playerManager.savedPosition, true);


        }
    }

    // hook for subclasses
    public void onPlayerStateUpdate() {
    }

    // hook for subclasses
    public void onPlaylistChanged(ArrayList<VideoItem> items) {
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request calls for granting overlay permission to allow media player overlay
        if (overlayRequestCode == requestCode && Settings.canDrawOverlays(this)) {
            pendingStart = true;
            restorePlayback();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (listFragment != null) {
            listFragment.onOrientationChanged(configuration.orientation);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAndBindService();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // serviceBound is set by bindService in onCreate, so the binding is released even when
        // no connection arrived yet.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        // Permission results go entirely to FileUtil, and super is not called.
        FileUtil.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
