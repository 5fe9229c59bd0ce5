/*
 * Lists individual videos and takes them from a source chosen by the host activity. Under
 * HOTP_FolderListActivity it runs a fresh VideoLoader scan, and under HOTP_VideoListActivity it
 * reads the PlayerManager singleton's currentFolder. Under HOTP_SearchActivity it loads nothing.
 * onCreateView shows a native ad, picks a layout manager, creates the VideoAdapter and then loads.
 * The videos field starts as an empty list, so a sort requested before data arrives returns early;
 * each sort stores its result in videos and pushes it to the adapter. getItemCount reports the
 * adapter's selected count rather than the list size.
 */
package app.listing;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoAdapter;

import com.personal.adsdk.AdConfig;

import java.util.ArrayList;
import java.util.Collections;

import royal.videoplayer.fullscreenvideoplayer.HOTP_FolderListActivity;
import royal.videoplayer.fullscreenvideoplayer.HOTP_SearchActivity;
import royal.videoplayer.fullscreenvideoplayer.HOTP_VideoListActivity;
import royal.videoplayer.fullscreenvideoplayer.PlayerManager;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI.HOTP_WrapContentGridLayoutManager;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI.HOTP_WrapContentLinearLayoutManager;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;

import video.VideoItem;
import video.VideoLoadCallback;
import video.VideoLoader;

public class VideoListFragment extends AbstractListFragment {

    /**
     * Starts empty rather than null; replaced wholesale by loads, setVideos and the name sorts.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    VideoAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Assigned only on the HOTP_FolderListActivity load path; null otherwise.
     */
    VideoLoader loader;

    @Override
    public int getItemCount(){
        // Before onCreateView there is no adapter, so 0 is reported.
        if(adapter == null){
            return 0;
        }
        // This is the adapter's selected count, not videos.size().
        return adapter.countSelected();
    }

    @Override
    public void clearSelection() {

        // Clears the flag on each VideoItem, then hands the same list back to the adapter so it
        // picks up the change.
        for(VideoItem v : videos){
            v.setSelected(false);
        }

        adapter.setVideos(videos);

    }

    @Override
    public void onOrientationChanged(int orientation) {
        applyLayoutManager(orientation);
    }

    @Override
    public void sortByNameAscending() {
        // Returns early while videos is empty, as it is before any load or when the source held no
        // videos.
        if(videos == null || videos.size() <= 0){
            return;
        }
        videos = sortVideosByName(videos);
        adapter.setVideos(videos);
    }

    @Override
    public void sortBySize() {
        if(videos == null || videos.size() <= 0){
            return;
        }
        // sortVideosBySize reorders videos itself, so the adapter receives the same list object.
        videos = sortVideosBySize();
        adapter.setVideos(videos);
    }

    @Override
    public void sortByNameDescending() {
        if(videos == null || videos.size() <= 0){
            return;
        }
        videos = sortVideosByNameDescending(videos);
        adapter.setVideos(videos);
    }

    @Override
    public void setVideos(ArrayList<VideoItem> items){
        // A null list is ignored and the current videos stay.
        if(items == null){
            return;
        }
        videos = items;
        // Also writes the list into PlayerManager's currentFolder and sets its isPaused flag; the
        // adapter is left untouched here.
        PlayerManager.getInstance().currentFolder.setVideos(videos);
        PlayerManager.getInstance().isPaused = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.hotp_fragment_video_list, container, false);

        ViewGroup nativeViewContainer = rootView.findViewById(R.id.native_container);
        AdConfig.getInstance(getActivity())
                .showNativeAd(
                        nativeViewContainer
                        ,"EFEBEB", "2", AdConfig.nativeAdIds[2],"");

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Uses updateLayoutManager because applyLayoutManager would call setVideos on adapter,
        // which is still null at this point.
        updateLayoutManager(getOrientation());
        adapter = new VideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Runs after the adapter exists because each branch that obtains videos hands them
        // straight to it.
        loadVideos();

        return rootView;
    }


    private int getOrientation(){
        return getResources().getConfiguration().orientation;
    }

    private void applyLayoutManager(int orientation) {

        // Only these two hosts get a layout manager; under any other host the RecyclerView keeps
        // whatever it had.
        if(getActivity() instanceof HOTP_FolderListActivity|| getActivity() instanceof HOTP_VideoListActivity) {

            switch (orientation) {

                case Configuration.ORIENTATION_LANDSCAPE:
                    if (DisplayModeHelper.getInstance(getActivity()).isGridMode()) {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentGridLayoutManager(
                                        getActivity(), 4));
                    } else {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentLinearLayoutManager(
                                        getActivity(), LinearLayoutManager.VERTICAL, false));
                    }
                    break;

                case Configuration.ORIENTATION_PORTRAIT:
                    // Portrait grids here use 2 columns, against 3 in the folder list; landscape
                    // uses 4 in both.
                    if (DisplayModeHelper.getInstance(getActivity()).isGridMode()) {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentGridLayoutManager(
                                        getActivity(), 2));
                    } else {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentLinearLayoutManager(
                                        getActivity(), LinearLayoutManager.VERTICAL, false));
                    }
                    break;
            }
            // Rebinds the current list after the layout manager swap, inside the host check only.
            adapter.setVideos(videos);
        }
    }
    private void updateLayoutManager(int orientation) {

        if(getActivity() instanceof HOTP_FolderListActivity|| getActivity() instanceof HOTP_VideoListActivity) {
            switch (orientation) {

                case Configuration.ORIENTATION_LANDSCAPE:
                    if (DisplayModeHelper.getInstance(getActivity()).isGridMode()) {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentGridLayoutManager(
                                        getActivity(), 4));
                    } else {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentLinearLayoutManager(
                                        getActivity(), LinearLayoutManager.VERTICAL, false));
                    }
                    break;

                case Configuration.ORIENTATION_PORTRAIT:
                    if (DisplayModeHelper.getInstance(getActivity()).isGridMode()) {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentGridLayoutManager(
                                        getActivity(), 2));
                    } else {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentLinearLayoutManager(
                                        getActivity(), LinearLayoutManager.VERTICAL, false));
                    }
                    break;
            }
        }
    }

    private void loadVideos(){
        // The source of videos depends on the host activity, tested in this order.
        if(getActivity() instanceof HOTP_FolderListActivity){
            loader = new VideoLoader(getActivity());
            loader.load(new VideoLoadCallback() {
                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onLoaded(ArrayList<VideoItem> videos) {
                    // Stores the full list as PlayerManager history, as the folder list does.
                    PlayerManager.getInstance().history = videos;
                    // The callback parameter shadows the field, hence the qualified this.
                    VideoListFragment.this.videos = videos;
                    adapter.setVideos(videos);
                }
            });
        }else if(getActivity() instanceof HOTP_VideoListActivity){
            // Takes the videos of the folder held in the PlayerManager singleton; no background
            // load happens on this path.
            videos = PlayerManager.getInstance().currentFolder.getVideos();
            adapter.setVideos(videos);
        }else if(getActivity() instanceof HOTP_SearchActivity){

        }
    }
    // Bubble sort, largest video first; sorts the list in place
    private ArrayList<VideoItem> sortVideosBySize(){

        ArrayList<VideoItem> items_sort = videos;
        // Descending by byte size; a swap needs a strictly smaller size, so equal sizes keep their
        // order: sizes [100,300,200] become [300,200,100] in the first pass.
        for(int i=0;i<items_sort.size()-1;i++) {
            for(int j=0;j<items_sort.size()-1-i;j++)
                if(items_sort.get(j).getSizeInBytes()<items_sort.get(j+1).getSizeInBytes())
                    Collections.swap(items_sort, j, j+1);
        }

        return items_sort;
    }

    // Sorts by the "name_path" key, ignoring case
    private ArrayList<VideoItem> sortVideosByName(ArrayList<VideoItem> items){
        ArrayList<VideoItem> itemSort = new ArrayList<>();
        ArrayList<String> tempStrings = new ArrayList<>();
        for(int i=0;i<items.size();i++) {
            // Name plus "_" plus path forms the sort key, so same-named videos in different paths
            // get distinct keys.
            tempStrings.add(items.get(i).getName()+"_"+items.get(i).getPath());
        }
        // Case is ignored, so key 'clip_/x' sorts before 'Movie_/y'.
        Collections.sort(tempStrings, String::compareToIgnoreCase);

        // Maps each sorted key back to matching videos with a case-sensitive scan of items, O(n²)
        // overall.
        for(int j=0;j<tempStrings.size();j++) {
            String keyToMatch = tempStrings.get(j);
            for (int i = 0; i < items.size(); i++) {
                String v = items.get(i).getName()+"_"+items.get(i).getPath();
                if (keyToMatch.equals(v)) {
                    itemSort.add(items.get(i));
                }
            }
        }
        return itemSort;
    }
    private  ArrayList<VideoItem> sortVideosByNameDescending(ArrayList<VideoItem> items) {

        ArrayList<VideoItem> itemSort = sortVideosByName(items);
        // Reverses the fresh list from sortVideosByName in place, leaving items in its original
        // order.
        Collections.reverse(itemSort);
        return itemSort;
    }


}
