/*
 * Shows a copy of a playing list as rows with title, path and a Glide thumbnail loaded from the
 * file path. Tapping a row makes its video PlayerManager's current item and plays it from 0. The
 * remove button drops the row, points PlayerManager's playlist at this adapter's own list and
 * rebuilds the rows through setPlayingVideos.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import net.steamcrafted.materialiconlib.MaterialIconView;

import royal.videoplayer.fullscreenvideoplayer.PlayerManager;
import royal.videoplayer.fullscreenvideoplayer.R;

import video.VideoItem;

public class PlayingVideoAdapter extends RecyclerView.Adapter<PlayingVideoAdapter.PlayingViewHolder> {


    /**
     * Owned by this adapter; setPlayingVideos fills it from a copy of its argument rather than
     * storing the argument.
     */
    private ArrayList<VideoItem> playingVideos = new ArrayList<>();
    Activity activity;

    public PlayingVideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public class PlayingViewHolder extends RecyclerView.ViewHolder {
        protected TextView pathText;
        protected TextView titleText;
        protected MaterialIconView removeButton;

        View rootView;

        protected RoundedImageView thumbnail;


        public PlayingViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            pathText = itemView.findViewById(R.id.txtVideoPath);
            titleText = itemView.findViewById(R.id.txtVideoTitle);
            thumbnail = itemView.findViewById(R.id.imageView);
            removeButton = itemView.findViewById(R.id.btn_remove_to_playingList);
            titleText.setSelected(true);
            pathText.setSelected(true);
        }
    }

    private void removeVideo(int position, View view) {
        // After this the playlist refers to this same list object, so later clear and addAll calls
        // here also change the playlist.
        playingVideos.remove(position);
        setPlayingVideos(PlayerManager.getInstance().playlist = playingVideos);
    }

    @Override
    public void onBindViewHolder(PlayingViewHolder holder, int position) {
        final VideoItem video = playingVideos.get(position);
        holder.titleText.setText(video.getTitle());
        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(video.getPath()).into(holder.thumbnail);
        holder.pathText.setText(video.getPath());

        holder.rootView.setOnClickListener(view -> {
            PlayerManager.getInstance().currentItem = video;
            PlayerManager.getInstance().service.play(0L, false);
        });

        holder.removeButton.setOnClickListener(view -> removeVideo(position, view));
    }


    @Override
    public PlayingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotp_item_video_playing, null);

        return new PlayingViewHolder(convertView);
    }


    public void setPlayingVideos(ArrayList<VideoItem> videos) {
        if (videos == null) {
            videos = new ArrayList<>();
        }

        // The copy comes first because removeVideo passes playingVideos itself. Without the copy,
        // clear() would empty the source and the list would stay empty.
        ArrayList<VideoItem> copy = new ArrayList<>(videos);
        int oldSize = playingVideos.size();
        if (oldSize != 0) {
            playingVideos.clear();
            playingVideos.addAll(copy);
            // e.g. 4 old rows and 3 new give a removal of (0, 4) then an insert of (0, 3); from
            // empty, only the insert is sent.
            notifyItemRangeRemoved(0, oldSize);
        } else {
            playingVideos.addAll(copy);
        }
        notifyItemRangeInserted(0, copy.size());
    }

    @Override 
    public int getItemCount() {
        return playingVideos.size();
    }
}
