/*
 * Shows the media files kept in one saved-status folder under the public DCIM directory as a grid
 * of thumbnails, newest first, and opens a video or image viewer after an ad when a cell is
 * tapped. loadStatusFiles scans the folder into the shared Constants.statusFiles list, and
 * sortStatusFiles orders it. The grid adapter reads that list directly on every call, so the list
 * alone decides what is shown. A full load runs through LoadStatusTask on a normal resume and on
 * swipe-to-refresh, building a fresh adapter and click listener each time. Opening a viewer
 * through the overridden startActivity sets a static flag, so the next onResume rescans in place
 * and only notifies the existing adapter.
 */
package app.savedstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.savedstatus.model.ImageItem;
import app.savedstatus.model.StatusFile;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_SaveImageViewerActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_VideoViewerActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.Constants;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.SavedStatusDb;

@SuppressLint("WrongConstant")
public class SavedStatusFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this fragment and holds the view from the
     * latest onCreateView; the load and resume paths show it for an empty list and hide it
     * otherwise.
     */
    public static LinearLayout noMediaLayout;
    // Set when a viewer is started, so the next resume only refreshes the existing list
    private static boolean returningFromViewer;
    SavedStatusAdapter adapter;
    int clickedPosition;
    SavedStatusDb storageHelper;
    String selectedName;
    /**
     * Index of the tapped image within imageItems, not within Constants.statusFiles; this is the
     * value the image viewer receives.
     */
    int selectedIndex;
    /**
     * Image-only copy of the saved list, rebuilt by populateImageItems before each image click so
     * the tapped image's index can be looked up in it.
     */
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    private GridView gridView;
    View clickedView;

    @Override
    public void startActivity( Intent intent) {
        // The flag is set before delegating, so the flag is already true by the time the fragment
        // resumes after the viewer.
        returningFromViewer = true;
        super.startActivity(intent);
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Only the first pass after a viewer was started takes the cheap path below; every other
        // pass reloads through the load task.
        if (!returningFromViewer) {
            new LoadStatusTask().execute();
        } else {
            if (Constants.statusFiles.size() > 0) {

                // Rescans and resorts on the calling thread, then reuses the existing adapter
                // instead of building a new one; the text shows only for an empty saved list.
                loadStatusFiles();
                sortStatusFiles();
                adapter.notifyDataSetChanged();
                noMediaLayout.setVisibility(Constants.statusFiles.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                noMediaLayout.setVisibility(View.VISIBLE);
            }
        }
        // Cleared after either path, so any later resume that did not follow a viewer launch goes
        // back to a full load.
        returningFromViewer = false;
    }

    /**
     * Walks Constants.statusFiles in its current order and copies the path, name and selected flag
     * of each non-video entry into a new ImageItem; for [video, imgA, video, imgB] the result is
     * [imgA, imgB]. It reads whatever the shared list holds, so the result is empty if no load has
     * run.
     */
    public void populateImageItems() {
        imageItems.clear();
        for (int i = 0; i < Constants.statusFiles.size(); i++) {
            if (!Constants.statusFiles.get(i).isVideo()) {
                StatusFile singleStatusFile = Constants.statusFiles.get(i);
                ImageItem item = new ImageItem();
                item.setPath(singleStatusFile.getPath());
                item.setName(singleStatusFile.getName());
                item.setSelected(singleStatusFile.isSelected());
                imageItems.add(item);
            }
        }
    }

    public void loadStatusFiles() {

        // Cleared first, so the list holds only what this scan finds; a missing folder or a failed
        // listing leaves it empty.
        Constants.statusFiles.clear();

        // Plain string concatenation onto the DCIM path, so savedFolderPath must carry its own
        // leading separator to name a folder inside DCIM.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + Constants.savedFolderPath;

        File statusFileDirectory = new File(path);
        if (statusFileDirectory.isDirectory()) {
            File listFiles[] = statusFileDirectory.listFiles();
            // listFiles returns null on an I/O error, which this condition turns into zero
            // iterations.
            for (int i = 0; listFiles != null && i < listFiles.length; i++) {
                // Names matching the video patterns become video entries, those matching the image patterns image entries
                if ((listFiles[i].getName().contains(Constants.videoExtension) || listFiles[i].getName().contains(Constants.secondVideoExtension)) && listFiles[i].getName().contains(Constants.videoMarker)) {
                    // The tests use contains, not a suffix check, so a pattern anywhere in the
                    // name counts; a name that passes both rules becomes a video because this
                    // branch is tested first, and a name that passes neither is skipped.
                    StatusFile singleStatusFile = new StatusFile();
                    singleStatusFile.setName(listFiles[i].getName());
                    singleStatusFile.setPath(listFiles[i].getPath());
                    // lastModified gives 0 if the file is gone by now, which sorts it last.
                    singleStatusFile.setLastModified(new File(listFiles[i].getPath()).lastModified());
                    singleStatusFile.setVideo(true);
                    Constants.statusFiles.add(singleStatusFile);
                } else if ((listFiles[i].getName().contains(Constants.imageExtension) || listFiles[i].getName().contains(Constants.secondImageExtension) || listFiles[i].getName().contains(Constants.thirdImageExtension)) && listFiles[i].getName().contains(Constants.imageMarker)) {
                    StatusFile singleStatusFile = new StatusFile();
                    singleStatusFile.setName(listFiles[i].getName());
                    singleStatusFile.setPath(listFiles[i].getPath());
                    singleStatusFile.setLastModified(new File(listFiles[i].getPath()).lastModified());
                    singleStatusFile.setVideo(false);
                    singleStatusFile.setSelected(false);
                    Constants.statusFiles.add(singleStatusFile);
                }
            }
        }
    }

    // Newest files first
    public void sortStatusFiles() {
        // Sorts in place by lastModified, descending: for lhs 200 and rhs 100, rhs > lhs fails and
        // the values differ, so -1 puts lhs, the newer file, first.
        Collections.sort(Constants.statusFiles, new Comparator<StatusFile>() {
            @Override
            public int compare(StatusFile lhs, StatusFile rhs) {
                int returnVal = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (rhs.getLastModified() > lhs.getLastModified()) {
                        returnVal = 1;
                    } else if (rhs.getLastModified() == lhs.getLastModified()) {
                        returnVal = 0;
                    } else {
                        returnVal = -1;
                    }
                } else {
                    // This branch gives the same descending order through the boxed Long compareTo
                    // of rhs against lhs. Equal times return 0, and Collections.sort is stable, so
                    // such files keep their listing order.
                    Long x = rhs.getLastModified();
                    Long y = lhs.getLastModified();
                    returnVal = x.compareTo(y);
                }
                return returnVal;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks from its host activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mediaListLayout = inflater.inflate(R.layout.hotp_w_saved_list_fragment, container, false);
        swipeRefresh = mediaListLayout.findViewById(R.id.saveImageSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a new load task, and that task's post-execute step stops the
                // spinner.
                new LoadStatusTask().execute();
            }
        });
        gridView = mediaListLayout.findViewById(R.id.gvsavedlist);
        storageHelper = new SavedStatusDb(getActivity());
        noMediaLayout = mediaListLayout.findViewById(R.id.llnomedia);
        return mediaListLayout;
    }

    /**
     * Nothing runs off the main thread here: the task only queues onPostExecute, which does the
     * whole reload.
     */
    private class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Loaded here on the main thread, where the adapter reads the same shared list.
            loadStatusFiles();
            sortStatusFiles();
            // The spinner stops whether or not any files were found.
            swipeRefresh.setRefreshing(false);
            if (Constants.statusFiles.size() > 0) {
                // Each non-empty load builds a new adapter and listener, replacing the ones from
                // the previous load.
                adapter = new SavedStatusAdapter(getActivity());
                gridView.setAdapter(adapter);
                noMediaLayout.setVisibility(View.GONE);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        clickedView = view;
                        clickedPosition = position;

                        // Videos are opened by path and name, while images are opened by an index
                        // into the image-only list, so the two branches pass different extras.
                        if (Constants.statusFiles.get(position).isVideo()) {
                            AdConfig.getInstance(getActivity()).showAd(R.mipmap.ad_ic_launcher, getActivity(), new AdCallback() {
                                @Override
                                public void onComplete() {
                                    Intent intent = new Intent(getActivity(), HOTP_W_VideoViewerActivity.class);
                                    intent.putExtra(Constants.videoPathExtra, Constants.statusFiles.get(position).getPath());
                                    intent.putExtra(Constants.videoNameExtra, Constants.statusFiles.get(position).getName());
                                    intent.putExtra(Constants.fromSavedExtra, true);
                                    startActivity(intent);
                                }
                            }, "", AdConfig.defaultAdType);
                        } else {
                            // Rebuilt on every image tap, so the image list follows the current
                            // order of the grid.
                            populateImageItems();
                            selectedName = Constants.statusFiles.get(position).getName();
                            // Position of the clicked image within the image-only list
                            for (int i = 0; i < imageItems.size(); i++) {
                                // The names come from one directory listing, so exactly one entry
                                // matches; for example, tapping grid position 3 in [video, A,
                                // video, B] finds B at index 1.
                                if (imageItems.get(i).getName().equals(selectedName)) {
                                    selectedIndex = i;
                                }
                            }
                            AdConfig.getInstance(getActivity()).showAd(R.mipmap.ad_ic_launcher, getActivity(), new AdCallback() {
                                @Override
                                public void onComplete() {
                                    Intent intent = new Intent(getActivity(), HOTP_W_SaveImageViewerActivity.class);
                                    intent.putExtra(Constants.imagePositionExtra, selectedIndex);
                                    intent.putExtra(Constants.fromSavedExtra, true);
                                    startActivity(intent);
                                }
                            }, "", AdConfig.defaultAdType);
                        }
                    }
                });
            } else {
                // Replaces the shared list object, so code still holding the old list keeps its
                // old contents; an adapter set by an earlier load drops its cells.
                Constants.statusFiles = new ArrayList<>();
                Constants.statusFiles.clear();
                // On the first empty load no adapter exists yet, hence the null check.
                if (adapter != null) adapter.notifyDataSetChanged();
                noMediaLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads Constants.statusFiles on each call instead of holding a copy, so changes to that list
     * appear after notifyDataSetChanged, and a replaced list object is picked up as well.
     */
    private class SavedStatusAdapter extends BaseAdapter {
        Context context;
        SavedStatusDb helper;

        public SavedStatusAdapter(FragmentActivity context) {
            this.context = context;
            helper = new SavedStatusDb(context);
        }

        @Override
        public int getCount() {
            return Constants.statusFiles.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the StatusFile; the click listener reads the shared
            // list by position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One view type for all rows: the grid reads this count only when the adapter is set,
            // so it must not grow with the list; getView rebinds every field of a recycled row.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the layout params on the row's root element are
                // not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.hotp_w_saved_list_adapter, null);

                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.imgView);
                holder.videoIcon = convertView.findViewById(R.id.imgVideo);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Images and videos alike load from their file path; Glide cancels any earlier request
            // on a recycled cell's ImageView when it starts this one.
            Glide.with(context).load(Constants.statusFiles.get(position).getPath()).into(holder.image);

            // Visibility is set in both branches, so a recycled video cell does not keep its icon
            // when it shows an image.
            if (Constants.statusFiles.get(position).isVideo()) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Stored in the row's tag, so each row's views are looked up only once, when the row is
         * inflated.
         */
        public class ViewHolder {
            ImageView image, videoIcon;
        }
    }
}
