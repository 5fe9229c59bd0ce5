/*
 * Shows the videos returned by VideoLoader grouped into folders, with tab buttons that open other
 * screens after an interstitial ad. onCreateView inflates the layout, wires the tabs and picks a
 * layout manager. It then creates the FolderAdapter and starts the asynchronous load. The load's
 * onLoaded stores the full video list in the PlayerManager singleton's history, groups it with
 * FolderGrouper into the folders field and hands that to the adapter. The folders field stays null
 * until that callback runs, and the three sort methods return early while it is null or empty.
 * Otherwise a sort replaces the field with a reordered list and pushes it to the adapter.
 */
package app.listing;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FolderAdapter;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;

import java.util.ArrayList;
import java.util.Collections;

import folder.FolderGrouper;
import folder.FolderItem;

import royal.videoplayer.fullscreenvideoplayer.HOTP_FolderListActivity;
import royal.videoplayer.fullscreenvideoplayer.HOTP_VideoListActivity;
import royal.videoplayer.fullscreenvideoplayer.PlayerManager;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Reals.HOTP_ReelsActivity;
import royal.videoplayer.fullscreenvideoplayer.Videocall.HOTP_MainActivity;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI.HOTP_WrapContentGridLayoutManager;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI.HOTP_WrapContentLinearLayoutManager;
import royal.videoplayer.fullscreenvideoplayer.Videoplayer.kxUtil.DisplayModeHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_MainActivity;

import video.VideoItem;
import video.VideoLoadCallback;
import video.VideoLoader;

public class FolderListFragment extends AbstractListFragment {

    /**
     * Null until the load callback runs; after a sort it refers to the list the chosen sort method
     * returned.
     */
    ArrayList<FolderItem> folders;
    /**
     * Created in onCreateView before loading starts, so it is already set whenever folders is
     * non-null.
     */
    FolderAdapter adapter;
    /**
     * This fragment's own views, set in onCreateView; its FolderAdapter switches between them.
     */
    public TextView emptyText;
    public RecyclerView recyclerView;

    /**
     * Found in onCreateView; every tab except playButton leaves this screen.
     */
    private ImageView callButton,statusButton,reelsButton,playButton;

    @Override
    public void onOrientationChanged(int orientation) {
        // Unlike the setup path, this also rebinds the current folders to the adapter after
        // swapping layout managers.
        applyLayoutManager(orientation);
    }


    @Override
    public void sortByNameAscending() {
        // Returns early while folders is null (load not finished or failed) or when grouping
        // produced no folders.
        if(folders == null || folders.size() <= 0){
            return;
        }
        // sortFoldersByName builds a new list, so the field is rebound to it before the adapter
        // receives it.
        folders = sortFoldersByName(folders);
        adapter.setFolders(folders);
    }

    @Override
    public void sortBySize() {
        if(folders == null || folders.size() <= 0){
            return;
        }
        // sortFoldersBySize reorders the folders list itself and returns it, so this assignment
        // keeps the same list object.
        folders = sortFoldersBySize();
        adapter.setFolders(folders);
    }


    @Override
    public void sortByNameDescending() {
        if(folders == null || folders.size() <= 0){
            return;
        }
        // The result is the ascending name order reversed, held in a fresh list.
        folders = sortFoldersByNameDescending(folders);
        adapter.setFolders(folders);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.hotp_fragment_folder_list, container,false);

        ViewGroup nativeViewContainer = rootView.findViewById(R.id.native_container);
        // Hands the native_container view to the ad SDK to fill, using the third entry of
        // AdConfig.nativeAdIds.
        AdConfig.getInstance(getActivity())
                .showNativeAd(
                        nativeViewContainer
                        ,"EFEBEB", "2", AdConfig.nativeAdIds[2],"");

        playButton=rootView.findViewById(R.id.playBtn);
        callButton=rootView.findViewById(R.id.callBtn);
        statusButton=rootView.findViewById(R.id.statusBtn);
        reelsButton=rootView.findViewById(R.id.reelsBtn);

        // Icons are set in code; the play tab gets a different drawable from the other three.
        playButton.setImageResource(R.drawable.playbtn_p);
        callButton.setImageResource(R.drawable.callbtn);
        statusButton.setImageResource(R.drawable.statusbnt);
        reelsButton.setImageResource(R.drawable.reelsbtn);

        // The play tab is the current screen, so it does nothing
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Each navigation tab shows an interstitial first and only navigates inside the
        // AdCallback's onComplete, so the screen switch waits for the ad flow to end.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdConfig.getInstance(getActivity())
                        .showInterstitialAd(R.mipmap.ad_ic_launcher,getActivity(), new AdCallback() {
                            @Override
                            public void onComplete() {


                                Intent videocall = new Intent(getActivity(),HOTP_MainActivity.class);
                                startActivity(videocall);
                                // finish() closes the host activity, so Back from the new screen
                                // does not return to this list.
                                getActivity().finish();

                            }
                        },"", AdConfig.interstitialAdId);
            }
        });
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdConfig.getInstance(getActivity())
                        .showInterstitialAd(R.mipmap.ad_ic_launcher,getActivity(), new AdCallback() {
                            @Override
                            public void onComplete() {
                                // Same pattern as the call tab: open the status screen, then
                                // finish the host.
                                Intent status = new Intent(getActivity(),HOTP_W_MainActivity.class);
                                startActivity(status);
                                getActivity().finish();
                            }
                        },"", AdConfig.interstitialAdId);
            }
        });
        reelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdConfig.getInstance(getActivity())
                        .showInterstitialAd(R.mipmap.ad_ic_launcher,getActivity(), new AdCallback() {
                            @Override
                            public void onComplete() {
                                // Same pattern again for the reels screen.
                                Intent reels = new Intent(getActivity(),HOTP_ReelsActivity.class);
                                startActivity(reels);
                                getActivity().finish();
                            }
                        },"", AdConfig.interstitialAdId);
            }
        });


        // Both views must be found before the layout manager and adapter are attached.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyText = rootView.findViewById(R.id.txt_nodata);
        // Uses updateLayoutManager rather than applyLayoutManager because adapter is still null
        // here, and applyLayoutManager would call setFolders on it.
        updateLayoutManager(getOrientation());
        // The adapter receives this fragment as well as the activity.
        adapter = new FolderAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        // Started last so the callback finds adapter already created.
        loadFolders();

        return rootView;
    }

    private void loadFolders(){


        // A fresh VideoLoader is made on each call; its result arrives only through this callback.
        new VideoLoader(getActivity()).load(new VideoLoadCallback() {
            @Override
            public void onError(Exception e) {
                // On failure only the stack trace is printed; folders keeps its previous value
                // (null on first load), so the sort methods keep returning early.
                e.printStackTrace();
            }

            @Override
            public void onLoaded(ArrayList<VideoItem> videos) {
                // The full ungrouped list is stored in the PlayerManager singleton's history,
                // where code outside this fragment can read it.
                PlayerManager.getInstance().history = videos;

                // Replaces any earlier folders, discarding a sorted order chosen before.
                folders = FolderGrouper.groupVideos(videos);
                adapter.setFolders(folders);
            }
        });

    }


    private int getOrientation(){
        // Returns a Configuration orientation constant; values other than portrait or landscape
        // match no case in the layout switches and leave the current layout manager in place.
        return getResources().getConfiguration().orientation;
    }
    private void updateLayoutManager(int orientation) {

        // A layout manager is only set when hosted by one of these two activities; under any other
        // host this method does nothing.
        if(getActivity() instanceof HOTP_FolderListActivity|| getActivity() instanceof HOTP_VideoListActivity){

            switch (orientation) {

                case Configuration.ORIENTATION_LANDSCAPE:
                    // Grid mode is read from DisplayModeHelper on every call, so a changed setting
                    // applies at the next view creation or orientation change; landscape grids use
                    // 4 columns, portrait grids 3.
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
                                        getActivity(), 3));
                    } else {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentLinearLayoutManager(
                                        getActivity(), LinearLayoutManager.VERTICAL, false));
                    }
                    break;
            }
        }
    }

    private void applyLayoutManager(int orientation) {

        // Picks layout managers exactly as updateLayoutManager does, then rebinds the folders.
        if(getActivity() instanceof HOTP_FolderListActivity|| getActivity() instanceof HOTP_VideoListActivity){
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
                                        getActivity(), 3));
                    } else {
                        recyclerView.setLayoutManager(
                                new HOTP_WrapContentLinearLayoutManager(
                                        getActivity(), LinearLayoutManager.VERTICAL, false));
                    }
                    break;
            }
            // Runs only inside the host check; folders may still be null here if loading has not
            // finished.
            adapter.setFolders(folders);
        }
    }

    // Bubble sort, largest folder (by number of videos) first; sorts the list in place
    private  ArrayList<FolderItem> sortFoldersBySize(){

        ArrayList<FolderItem> items_sort = folders;
        // Each pass moves the smallest remaining folder to the end, and the inner bound shrinks by
        // i because those tail slots are final. A swap needs a strictly smaller count, so equal
        // counts keep their order: counts [2,5,5,1] become [5,5,2,1] after the first pass.
        for(int i=0;i<items_sort.size()-1;i++) {
            for(int j=0;j<items_sort.size()-1-i;j++)
                if(items_sort.get(j).getVideos().size()<items_sort.get(j+1).getVideos().size())
                    Collections.swap(items_sort, j, j+1);
        }

        return items_sort;
    }

    // Sorts by the "name_path" key, ignoring case
    private  ArrayList<FolderItem> sortFoldersByName(ArrayList<FolderItem> items) {

        // Builds a new list and leaves items untouched.
        ArrayList<FolderItem> itemSort = new ArrayList<>();
        ArrayList<String> tempStrings = new ArrayList<>();
        for(int i=0;i<items.size();i++) {
            // Appending the path gives folders that share a name distinct keys, as long as their
            // paths differ.
            tempStrings.add(items.get(i).getName()+"_"+items.get(i).getPath());
        }
        // Case is ignored, so keys 'beta_/b' and 'Alpha_/a' come out as 'Alpha_/a', 'beta_/b'.
        Collections.sort(tempStrings, String::compareToIgnoreCase);

        // Maps each sorted key back to its folders by scanning items with case-sensitive equals,
        // an O(n²) match; every item whose key equals keyToMatch is appended.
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
    private  ArrayList<FolderItem> sortFoldersByNameDescending(ArrayList<FolderItem> items) {

        ArrayList<FolderItem> itemSort = sortFoldersByName(items);
        // Reverses the fresh list from sortFoldersByName in place, so items itself stays in its
        // original order.
        Collections.reverse(itemSort);
        return itemSort;
    }

}
