/*
 * Keeps its own list of VideoItem rows and writes playback state into the PlayerManager singleton.
 * Clicks and the play and audio options set the playlist to this adapter's list, set the current
 * item and set a zero start position before starting or handing off playback. Selection is held in
 * each VideoItem's selected and longPressed flags. A long press in the video list screen enables
 * selection mode, and the click that follows it is kept from toggling again. Delete, rename and
 * info go through dialogs, and a successful delete rebuilds the rows and tells a BaseVideoActivity
 * host.
 */
package app.adapter;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import royal.videoplayer.fullscreenvideoplayer.BaseVideoActivity;
import royal.videoplayer.fullscreenvideoplayer.HOTP_PlayVideoActivity;
import royal.videoplayer.fullscreenvideoplayer.HOTP_SearchActivity;
import royal.videoplayer.fullscreenvideoplayer.HOTP_VideoListActivity;
import royal.videoplayer.fullscreenvideoplayer.PlayerManager;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.FileUtil;

import dialog.RenameDialog;

import video.VideoItem;

/**
 * Adapter for a list of videos. A click plays the video, or toggles its selection while
 * PlayerManager.selectionMode is set. The options sheet offers play, audio, share, rename, info and
 * delete.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {


    /**
     * Only its contents are replaced and the field is never reassigned, so PlayerManager.playlist,
     * once pointed at it, follows every setVideos call.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();
    Activity activity;

    public VideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        protected TextView pathText;
        protected TextView titleText;
        protected ImageView optionButton;

        View rootView;

        RoundedImageView thumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            pathText = itemView.findViewById(R.id.txtVideoPath);
            titleText = itemView.findViewById(R.id.txtVideoTitle);
            thumbnail = itemView.findViewById(R.id.imageView);
            optionButton = itemView.findViewById(R.id.imageViewOption);
            titleText.setSelected(true);
            pathText.setSelected(true);
        }
    }

    /**
     * Acts only inside HOTP_VideoListActivity. Setting selectionMode turns later clicks into selection
     * toggles. It returns false so the click listener still fires after the press.
     */
    private boolean onItemLongClick(VideoItem video, VideoViewHolder holder, View view) {
        if (activity instanceof HOTP_VideoListActivity) {
            // Stays set after this; nothing in this adapter clears it.
            PlayerManager.getInstance().selectionMode = true;
            // marks the press so that the click fired right after it does not toggle the selection again
            video.setLongPressed(true);
            video.setSelected(!video.isSelected());
            // Colour 0 is fully transparent, which clears the highlight for an unselected item.
            holder.rootView.setBackgroundColor(video.isSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : 0);
            if (activity instanceof BaseVideoActivity) {
                ((BaseVideoActivity) activity).onPlayerStateUpdate();
            }
            return false;
        }
        return false;
    }


    private void onItemClick(VideoItem video, int position, VideoViewHolder holder, View view) {
        // The playlist, current item and zero position are set before the null player check, so
        // they change even when the method then returns.
        PlayerManager.getInstance().playlist = videos;
        PlayerManager.getInstance().currentItem = video;
        PlayerManager.getInstance().savedPosition = 0L;
        if (PlayerManager.getInstance().getPlayer() == null) {
            return;
        }
        if (!PlayerManager.getInstance().selectionMode) {
            // Only when nothing is playing does it start playback, show the ad and open the player
            // screen after it. Otherwise the cast below needs the activity to be a
            // BaseVideoActivity.
            if (!PlayerManager.getInstance().isPlayerPlaying()) {
                PlayerManager.getInstance().service.play(PlayerManager.getInstance().savedPosition, false);
                AdConfig.getInstance(activity).showInterstitial(R.mipmap.ad_ic_launcher, activity, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent intent = new Intent(activity, HOTP_PlayVideoActivity.class);
                        activity.startActivity(intent);
                    }
                },"",AdConfig.adMode);
                if(PlayerManager.getInstance().service!=null)
                {
                    PlayerManager.getInstance().service.hidePopup();
                }
            } else {
                ((BaseVideoActivity) activity).ensureOverlayPermission(activity, true);
            }
        } else if (isValidPosition(videos, position) && !videos.get(position).isLongPressed()) {
            video.setSelected(!video.isSelected());
            holder.rootView.setBackgroundColor(video.isSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : 0);
            if (activity instanceof BaseVideoActivity) {
                ((BaseVideoActivity) activity).onPlayerStateUpdate();
            }
        }
        try {
            // Clearing the flag here means that only the single click right after a long press is
            // skipped.
            video.setLongPressed(false);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    private void onOptionClick(VideoItem video, View view) {
        showOptionsDialog(video);
    }


    private void confirmDelete(com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog, final VideoItem video, View view) {
        mBottomSheetDialog.dismiss();
        // The sheet is closed first. The confirm text is the confirm string, a space, the title
        // and " ?", and only the positive button reaches deleteFile.
        new MaterialDialog.Builder(activity).title(activity.getString(R.string.delete_video)).content(activity.getString(R.string.confirm) + " " + video.getTitle() + " ?").positiveText(activity.getString(R.string.confirm_delete)).negativeText(activity.getString(R.string.confirm_cancel)).onPositive((dialog, which) -> deleteFile(video, dialog, which)).onNegative((dialog, which) -> dialog.dismiss()).show();
    }


    private void playVideo(final VideoItem video, com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog, View view) {
        PlayerManager.getInstance().currentItem = video;
        PlayerManager.getInstance().playlist = videos;
        PlayerManager.getInstance().savedPosition = 0L;
        // No play call here; playback is left to the activity's ensureOverlayPermission. For other
        // activities only the state above is set and the sheet closed.
        if (activity instanceof BaseVideoActivity) {
            ((BaseVideoActivity) activity).ensureOverlayPermission(activity, true);
        }
        mBottomSheetDialog.dismiss();
    }


    /**
     * Starts the video from the beginning, as onItemClick does.
     */
    private void playAudio(VideoItem video, com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog, View view) {
        // Audio-only is switched on before play starts; unlike onItemClick, there is no ad and no
        // player screen.
        DisplayModeHelper.getInstance(activity).setAudioOnly(true);
        PlayerManager.getInstance().playlist = videos;
        PlayerManager.getInstance().currentItem = video;
        PlayerManager.getInstance().savedPosition = 0L;
        PlayerManager.getInstance().service.play(PlayerManager.getInstance().savedPosition, false);
        mBottomSheetDialog.dismiss();
    }

    private void shareVideo(VideoItem video, com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog, View view) {
        // FileUtil builds the share intent, and the chooser title is the action_share string.
        activity.startActivity(Intent.createChooser(FileUtil.getShareIntent(activity, video), activity.getString(R.string.action_share)));
        mBottomSheetDialog.dismiss();
    }


    private void renameVideo(VideoItem video, com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog, View view) {
        // The cast requires an AppCompatActivity host; the adapter itself is handed to the dialog
        // along with the video.
        RenameDialog.newInstance(activity, this, video).show(((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager(), "");
        mBottomSheetDialog.dismiss();
    }


    private void onInfoClick(com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog, VideoItem video, View view) {
        mBottomSheetDialog.dismiss();
        showVideoInfo(video);
    }


    private void deleteFile(VideoItem video, MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        File videoFile = new File(video.getPath());
        // The list, rows and activity change only when the file existed and delete() returned
        // true; otherwise nothing is updated or reported.
        if (videoFile.exists() && videoFile.delete()) {
            videos.remove(video);
            // Passing the adapter's own list works because setVideos copies it before clearing.
            setVideos(videos);
            if (activity instanceof BaseVideoActivity) {
                ((BaseVideoActivity) activity).onPlaylistChanged(videos);
            }
        }
    }

    private void showOptionsDialog(final VideoItem video) {
        // A fresh sheet on every tap; each of the six handlers receives it so it can close it.
        View optionView = activity.getLayoutInflater().inflate(R.layout.hotp_video_option_dialog, null);
        final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog (activity);
        optionView.findViewById(R.id.option_play_popup).setOnClickListener(view -> playVideo(video, bottomSheetDialog, view));
        optionView.findViewById(R.id.option_play_audio).setOnClickListener(view -> playAudio(video, bottomSheetDialog, view));
        optionView.findViewById(R.id.option_share).setOnClickListener(view -> shareVideo(video, bottomSheetDialog, view));
        optionView.findViewById(R.id.option_rename).setOnClickListener(view -> renameVideo(video, bottomSheetDialog, view));
        optionView.findViewById(R.id.option_info).setOnClickListener(view -> onInfoClick(bottomSheetDialog, video, view));
        optionView.findViewById(R.id.option_delete).setOnClickListener(view -> confirmDelete(bottomSheetDialog, video, view));
        bottomSheetDialog.setContentView(optionView);
        bottomSheetDialog.show();
    }

    private boolean isValidPosition(List<VideoItem> videoItems, int index) {
        // True for 0 through size - 1; e.g. with 3 items, both 3 and -1 fail.
        return videoItems.size() > index && index >= 0;
    }

    private void showVideoInfo(final VideoItem video) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.hotp_content_video_info, null);

        TextView title = dialogView.findViewById(R.id.txtVideoTitle);
        title.setText(video.getTitle());
        title.setSelected(true);

        TextView path = dialogView.findViewById(R.id.txtLocation_value);
        path.setText(video.getPath());
        path.setSelected(true);

        TextView format = dialogView.findViewById(R.id.txtFormat_value);
        // The format text comes from the path via FileUtil, and the size text straight from the
        // item.
        format.setText(FileUtil.getFileFormat(video.getPath()));

        TextView size = dialogView.findViewById(R.id.txtFileSize_value);
        size.setText(video.getSize());

        builder.setView(dialogView);
        builder.create().show();
    }

    public ArrayList<VideoItem> getVideos() {
        // Returns the live list, not a copy, so a caller's edits change the rows without any
        // notify call.
        return videos != null ? videos : new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.titleText.setText(video.getTitle());
        // Glide loads the thumbnail from the file path using the application context, not the
        // activity.
        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(video.getPath()).into(holder.thumbnail);
        // The path line is a slash, the folder name, five spaces and the size text; e.g. folder
        // Camera gives "/Camera" followed by the spaces and the size.
        holder.pathText.setText("/".concat(video.getFolderName()).concat("     ".concat(video.getSize())));
        // The background is set on every bind because a recycled view may still carry the
        // highlight of the item it showed before.
        holder.rootView.setBackgroundColor(video.isSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : 0);
        holder.rootView.setOnLongClickListener(view -> onItemLongClick(video, holder, view));
        // The click captures this bind's position, which onItemClick checks with isValidPosition
        // before reading the list.
        holder.rootView.setOnClickListener(view -> onItemClick(video, position, holder, view));
        holder.optionButton.setOnClickListener(view -> onOptionClick(video, view));
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView;
        // Search results always use the list layout; elsewhere the grid layout is used only when
        // grid mode is on.
        if (activity instanceof HOTP_SearchActivity || !DisplayModeHelper.getInstance(activity).isGridMode()) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotp_item_video, null);
        } else {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotp_item_video_grid, null);
        }
        return new VideoViewHolder(convertView);
    }


    public void setVideos(ArrayList<VideoItem> newVideos) {
        if (newVideos == null) {
            newVideos = new ArrayList<>();
        }
        // The copy is taken before clear() because deleteFile passes videos itself, which would
        // otherwise be emptied before addAll.
        ArrayList<VideoItem> copy = new ArrayList<>(newVideos);
        int oldSize = videos.size();
        if (oldSize != 0) {
            videos.clear();
            videos.addAll(copy);
            // e.g. 5 old and 4 new rows give a removal of (0, 5) and then an insert of (0, 4);
            // from an empty list only the insert is sent.
            notifyItemRangeRemoved(0, oldSize);
        } else {
            videos.addAll(copy);
        }
        notifyItemRangeInserted(0, copy.size());
    }

    @Override 
    public int getItemCount() {
        return videos.size();
    }

    public int countSelected() {
        // Counts items whose selected flag is set; e.g. 3 videos with 2 selected gives 2, and an
        // empty list gives 0.
        int selectedCount = 0;
        if (videos == null || videos.size() == 0) {
            return selectedCount;
        }
        for (VideoItem video : videos) {
            if (video.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }
}
