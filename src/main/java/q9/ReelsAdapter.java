/*
 * Binds a list of video URL strings to rows that each hold a VideoView, one row per URL. Binding
 * stops any earlier clip, tags the view with its URL and loads the new clip without starting it.
 * Recycling stops playback again, so a reused row never carries on the previous video.
 */
package q9;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import royal.videoplayer.fullscreenvideoplayer.R;

/**
 * The reels feed of both reels screens: one full-height row per video URL. The row's VideoView is
 * started and paused by the AAH_CustomRecyclerView holding it, as the row becomes visible or not.
 */
public class ReelsAdapter extends RecyclerView.Adapter<ReelsAdapter.ReelViewHolder> {

    /**
     * Kept by reference; a caller that changes it must notify the adapter.
     */
    private final ArrayList<String> videoUrls;
    private final Activity activity;

    public ReelsAdapter(ArrayList<String> videoUrls, Activity activity) {
        this.videoUrls = videoUrls;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return videoUrls.size();
    }

    @Override
    public ReelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReelViewHolder(LayoutInflater.from(activity).inflate(R.layout.hotp_reels_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReelViewHolder holder, int position) {
        // A reused holder may still be playing its previous URL, so it is stopped before the new
        // one is set.
        holder.videoView.stopPlayback();
        holder.videoView.setTag(videoUrls.get(position));
        // setVideoURI prepares the clip but does not start it; starting is left to whoever shows
        // the row.
        holder.videoView.setVideoURI(Uri.parse(videoUrls.get(position)));
    }

    @Override
    public void onViewRecycled(ReelViewHolder holder) {
        holder.videoView.stopPlayback();
    }

    public static class ReelViewHolder extends RecyclerView.ViewHolder {
        final VideoView videoView;

        ReelViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.reels_video);
        }
    }
}
