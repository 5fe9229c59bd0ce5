package royal.videoplayer.fullscreenvideoplayer;

import android.content.Context;
import android.net.Uri;

import d5.a_2;
import d5.c_2;

import e4.e_2;

import f5.k_2;
import f5.o_2;
import f5.q_2;

import g5.g0_2;

import z3.i0_2;

/**
 * Owns one player, built in the constructor. After release every getter returns null and the
 * setters do nothing.
 */
public class VideoPlayerWrapper {
    PlayerManager PlayerManager;

    Context context;

    // Private fields for the player
    private i0_2 player;
    private c_2 trackSelector;
    private k_2.a_2 dataSourceFactory;

    public VideoPlayerWrapper(Context context) {
        this.PlayerManager  = royal.videoplayer.fullscreenvideoplayer.PlayerManager.getInstance();
        this.context = context;
        initPlayer();
    }

    /**
     * Ends by passing true to the same call setPlayWhenReady makes, before any media is prepared.
     */
    private void initPlayer() {
        o_2 bandwidthMeter = new o_2();
        // Initialize data source factory
        dataSourceFactory = new q_2(context, g0_2.G(context,
                context.getString(R.string.app_name)));
        // Initialize trackSelector
        trackSelector = new c_2(
                new a_2.a_3(bandwidthMeter));

        // Create the player instance
        player = z3.k_2.g(context, trackSelector);

        // Setup initial player configuration
        player.u(true);
    }

    public i0_2 getPlayer() {
        return player;
    }

    public boolean isPlayerPlaying() {
        return player == null ? false : player.h();
    }

    public i0_2 getPlayerOrNull() {
        return player;
    }

    public void saveState() {
        if (player == null) {
            return;
        }

        // savedPosition is the value BaseVideoActivity.restorePlayback resumes from.
        PlayerManager.savedPosition = player.M();
        PlayerManager.isPlaying = player.h();
    }

    // Method to prepare the media for playback
    public void prepareMedia(boolean shouldResetPosition, boolean shouldResetState) {
        e_2 extractorsFactory = new e_2();
        // The URL comes from PlayerManager's current item, so set that first; otherwise
        // getCurrentUrl yields a string that is not a path.
        s4.o_2 mediaSource = new s4.o_2.b_2(
                dataSourceFactory).b(
                extractorsFactory).a(Uri.parse(PlayerManager.getInstance().getCurrentUrl()));

        // player is used without a null check, so this must not be called after release.
        player.p0(mediaSource, shouldResetPosition, shouldResetState);
    }

    // Release the player resources
    public void release() {
        // The null check makes a second release harmless. dataSourceFactory is kept.
        if (player != null) {
            player.q0();
            player = null;
            trackSelector = null;
        }
    }
    public void setPlayWhenReady(boolean playWhenReady) {
        if (player == null) {
            return;
        }

        player.u(playWhenReady);

    }

    public void setVolume(float volume) {
        if (player == null) {
            return;
        }

        player.x0(volume);

    }
}
