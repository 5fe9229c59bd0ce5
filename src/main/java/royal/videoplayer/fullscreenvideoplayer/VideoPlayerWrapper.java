/*
 * Wraps a single ExoPlayer instance that is built as soon as the wrapper is constructed. It plays
 * the progressive media found at PlayerManager's current URL. saveState copies the position and
 * the play-when-ready flag into the shared PlayerManager, so playback can later resume from the
 * same point. After release the player is null, so the getters return null and the setters return
 * early.
 */
package royal.videoplayer.fullscreenvideoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class VideoPlayerWrapper {
    PlayerManager playerManager;

    Context context;

    // Private fields for the player
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;

    public VideoPlayerWrapper(Context context) {
        this.playerManager = PlayerManager.getInstance();
        this.context = context;
        initPlayer();
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Initialize data source factory
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context,
                context.getString(R.string.app_name)));
        // Initialize trackSelector
        trackSelector = new DefaultTrackSelector(
                new AdaptiveTrackSelection.Factory());

        // Create the player instance
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        // Setup initial player configuration
        player.setPlayWhenReady(true);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public boolean isPlayerPlaying() {
        // This reports the requested play state, not actual playback. It stays true while the
        // player is buffering or after the media has ended.
        return player == null ? false : player.getPlayWhenReady();
    }

    public SimpleExoPlayer getPlayerOrNull() {
        return player;
    }

    public void saveState() {
        if (player == null) {
            return;
        }

        // getCurrentPosition is in milliseconds, the same unit that restorePlayback later passes
        // to the service.
        playerManager.savedPosition = player.getCurrentPosition();
        playerManager.isPlaying = player.getPlayWhenReady();
    }

    // Method to prepare the media for playback
    public void prepareMedia(boolean shouldResetPosition, boolean shouldResetState) {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The URL is read when this method is called, so PlayerManager.currentItem must be set
        // before calling it. The player must not have been released yet.
        com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                dataSourceFactory,
                extractorsFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(PlayerManager.getInstance().getCurrentUrl())));

        // With shouldResetPosition false, playback continues from the current position. With
        // shouldResetState true, the previous playlist and track state are dropped.
        player.prepare(mediaSource, shouldResetPosition, shouldResetState);
    }

    // Release the player resources
    public void release() {
        if (player != null) {
            player.release();
            // Setting the player to null here is what makes the null checks in the other methods
            // skip their work after release.
            player = null;
            trackSelector = null;
        }
    }
    public void setPlayWhenReady(boolean playWhenReady) {
        if (player == null) {
            return;
        }

        player.setPlayWhenReady(playWhenReady);

    }

    public void setVolume(float volume) {
        if (player == null) {
            return;
        }

        player.setVolume(volume);

    }
}
