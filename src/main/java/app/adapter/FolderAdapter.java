/*
 * Lists folders in a RecyclerView from one static list that every instance shares, showing each
 * folder's name, path and video count. Tapping a row stores the folder in PlayerManager and opens
 * the video list screen once the interstitial ad reports finished. The row's option button opens a
 * bottom sheet with two actions, and both load the folder's videos into PlayerManager as the
 * playlist and start the first one at position zero. One action opens the player screen after an
 * ad; the other switches to audio-only mode and opens no screen. setFolders also switches the
 * fragment between its empty text and its list.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;

import java.util.ArrayList;

import royal.videoplayer.fullscreenvideoplayer.HOTP_PlayVideoActivity;
import royal.videoplayer.fullscreenvideoplayer.HOTP_SearchActivity;
import royal.videoplayer.fullscreenvideoplayer.HOTP_VideoListActivity;
import royal.videoplayer.fullscreenvideoplayer.PlayerManager;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;

import app.listing.FolderListFragment;

import folder.FolderItem;

import video.VideoItem;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    public FolderAdapter(Activity activity, FolderListFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
    /**
     * The fragment must have emptyText and recyclerView assigned, since setFolders changes their
     * visibility.
     */
    Activity activity;
    FolderListFragment fragment;

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameText;
        protected TextView sizeText;
        protected TextView pathText;
        protected ImageView optionButton;
        View rootView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.txtFolderName);
            pathText = itemView.findViewById(R.id.txtFolderPath);
            sizeText = itemView.findViewById(R.id.txtFolderSize);
            optionButton = itemView.findViewById(R.id.imageViewOption);
            // Selected state is what lets TextViews with marquee ellipsizing scroll their text.
            nameText.setSelected(true);
            pathText.setSelected(true);
            sizeText.setSelected(true);
        }
    }

    /**
     * Static, so every FolderAdapter instance reads and replaces the same list, and the list keeps
     * its contents after an adapter is dropped.
     */
    public static ArrayList<FolderItem> folders = new ArrayList<>();


    /**
     * Replaces the contents, with null treated as empty. All old rows are announced as removed
     * before the new ones are inserted, e.g. 5 old and 3 new gives remove(0, 5) then insert(0, 3).
     * It reads its fragment's views, so they must be assigned before this runs.
     */
    public void setFolders(ArrayList<FolderItem> newFolders){
        if (newFolders == null) {
            newFolders = new ArrayList<>();
        }
        int oldSize = folders.size();
        // With rows already shown, the old rows are reported removed and the new ones inserted, so
        // the view ends at the new size.
        if (oldSize != 0) {
            folders.clear();
            folders.addAll(newFolders);
            notifyItemRangeRemoved(0, oldSize);
            notifyItemRangeInserted(0, newFolders.size());
            if (folders.size() == 0) {
                fragment.emptyText.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
            } else {
                fragment.emptyText.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            // Nothing was shown, so only the insert is sent. With an empty input that is an insert
            // of zero rows, and the empty text is shown.
            folders.addAll(newFolders);
            notifyItemRangeInserted(0, newFolders.size());
            if (folders.size() == 0) {
                fragment.emptyText.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
                return;
            }
            fragment.emptyText.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override 
    public int getItemCount() {
        return folders.size();
    }


    /**
     * Plays the folder from the start of its first video. The player screen is
     * opened only from onAdFinished. A null folder or a folder with no videos does nothing and
     * leaves the sheet open.
     */
    private void playFolder(final FolderItem folder, final com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog, View view) {
        if (folder != null && folder.getVideos() != null && folder.getVideos().size() != 0) {


            // The playlist, folder, first item and zero position are all set before play, which is
            // passed the savedPosition just reset to 0.
            PlayerManager.getInstance().playlist = folder.getVideos();
            PlayerManager.getInstance().currentFolder = folder;
            PlayerManager.getInstance().currentItem = (VideoItem) folder.getVideos().get(0);
            PlayerManager.getInstance().savedPosition = 0L;
            PlayerManager.getInstance().service.play(PlayerManager.getInstance().savedPosition, false);
            // Code after this call does not wait for the ad: the popup is hidden and the sheet
            // dismissed at once.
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
            mBottomSheetDialog.dismiss();
        }
    }


    /**
     * Same PlayerManager setup as playFolder, but audio-only mode is switched on first, with no
     * ad, no player screen and no popup hiding. A null or empty folder leaves the sheet open.
     */
    private void playFolderAudio(final FolderItem folder, com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog, View view) {
        if (folder != null && folder.getVideos() != null && folder.getVideos().size() != 0) {
            DisplayModeHelper.getInstance(activity).setAudioOnly(true);
            PlayerManager.getInstance().currentFolder = folder;
            PlayerManager.getInstance().playlist = folder.getVideos();
            PlayerManager.getInstance().currentItem = (VideoItem) folder.getVideos().get(0);
            PlayerManager.getInstance().savedPosition = 0L;
            PlayerManager.getInstance().service.play(PlayerManager.getInstance().savedPosition, false);
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Builds a new bottom sheet on every tap. Both option handlers get that same sheet so each can
     * dismiss it after acting.
     */
    private void showFolderOptions(final FolderItem folder) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.hotp_folder_option_dialog, null);
        final com.google.android.material.bottomsheet.BottomSheetDialog mBottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog (activity);
        dialogView.findViewById(R.id.option_play).setOnClickListener(view -> playFolder(folder, mBottomSheetDialog, view));
        dialogView.findViewById(R.id.option_play_audio).setOnClickListener(view -> playFolderAudio(folder, mBottomSheetDialog, view));
        mBottomSheetDialog.setContentView(dialogView);
        mBottomSheetDialog.show();
    }


    private void openVideoList(FolderItem folder, View view) {
        // Set before the ad so the folder is already in PlayerManager when onAdFinished starts the
        // list screen.
        PlayerManager.getInstance().currentFolder = folder;
        AdConfig.getInstance(activity).showInterstitial(R.mipmap.ad_ic_launcher, activity, new AdCallback() {
            @Override
            public void onAdFinished() {
                Intent intent = new Intent(activity, HOTP_VideoListActivity.class);
                activity.startActivity(intent);
            }

        },"",AdConfig.adMode);


    }


    private void onOptionClick(FolderItem folder, View view) {
        showFolderOptions(folder);
    }


    @Override
    public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
        FolderItem folder = folders.get(i);
        folderViewHolder.nameText.setText(folder.getName());
        folderViewHolder.pathText.setText(folder.getPath());
        // The count text is the size of the video list, a space, then the video string; e.g. 7
        // videos gives "7 " plus that string. getVideos() must not be null here.
        folderViewHolder.sizeText.setText(String.valueOf(folder.getVideos().size()).concat(" ").concat(activity.getString(R.string.video)));
        // Listeners are set on every bind so a recycled row acts on the folder it now shows.
        folderViewHolder.rootView.setOnClickListener(view -> openVideoList(folder, view));
        folderViewHolder.optionButton.setOnClickListener(view -> onOptionClick(folder, view));
    }


    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView;
        // The search screen always uses the list layout; elsewhere the grid layout is used only
        // when grid mode is on.
        if (activity instanceof HOTP_SearchActivity || !DisplayModeHelper.getInstance(activity).isGridMode()) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotp_item_folder,null);
        } else {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hotp_item_folder_grid, null);
        }
        return new FolderViewHolder(convertView);
    }

}
