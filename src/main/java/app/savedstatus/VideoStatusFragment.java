/*
 * Lists the video files in a status folder on external storage as a grid ordered newest first, and
 * lets each cell be copied into a video save folder. loadStatuses rebuilds the shared
 * Constants.videoStatuses list and sortStatuses orders it by modification time. The adapter reads
 * that list directly for its count, its thumbnails and its download sources, so both steps must
 * finish before the grid redraws. LoadVideoStatusTask runs them from onResume and from a swipe
 * refresh. It then sets up a new adapter whose taps open the video viewer after an ad, or shows
 * the no-media view when nothing matched.
 */
package app.savedstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import statusmodel.VideoItem;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_VideoViewerActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.Constants;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.FileCopyHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.HOTP_W_SquareFrameLayout;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.SavedStatusDb;

@SuppressLint("WrongConstant")
public class VideoStatusFragment extends Fragment {
    /**
     * Static, so every instance of this fragment sees one shared value. onResume reads it to
     * decide between a full rebuild and an in-place redraw, and clears it afterwards.
     */
    private static boolean needsRefresh;
    private ArrayList<?> items = new ArrayList<>();
    LinearLayout noMediaLayout;
    /**
     * Reassigned on every load that finds files. The in-place branch of onResume calls through it,
     * so that branch relies on an earlier load having created it.
     */
    VideoStatusAdapter adapter;
    /**
     * Records the tapped grid position and view inside onAdFinished, right before the viewer
     * activity is started.
     */
    int selectedPosition;
    View selectedView;
    private ActionMode actionMode;
    private GridView gridView;
    SwipeRefreshLayout swipeRefreshLayout;
    SavedStatusDb statusDatabase;


    /**
     * When needsRefresh is false, a load task rebuilds the grid. When it is true, a
     * non-empty list is reloaded and re-sorted on this thread and the adapter redraws, while an
     * empty list only shows the no-media view. needsRefresh is cleared whichever branch ran.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!needsRefresh) {
            new LoadVideoStatusTask().execute();
        } else if (Constants.videoStatuses.size() > 0) {
            loadStatuses();
            sortStatuses();
            adapter.notifyDataSetChanged();
        } else {
            noMediaLayout.setVisibility(View.VISIBLE);
        }
        needsRefresh = false;
    }

    /**
     * Builds the folder path in a StringBuilder that starts at the external storage root, then
     * appends the legacy or the scoped relative path. The shared list is cleared first, so it ends
     * holding only this scan's matches.
     */
    public void loadStatuses() {
        Constants.videoStatuses.clear();
        StringBuilder statusDir=new StringBuilder();
        statusDir.append(Environment.getExternalStorageDirectory());
        File legacyStatusDir = new File(Environment.getExternalStorageDirectory()+"/WhatsApp/Media/.Statuses/");
        // Falls back to the scoped media folder when the legacy folder is missing
        if(legacyStatusDir.exists()&&legacyStatusDir.isDirectory()){
            statusDir.append("/WhatsApp/Media/.Statuses/");
            Log.e("abcd", "1");
        }
        else {
            statusDir.append("/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
            Log.e("abcd", "2");
        }

        File statusFolder = new File(statusDir.toString());
        // isDirectory is false for a missing folder, which leaves the list empty, and the task
        // then shows the no-media view.
        if (statusFolder.isDirectory()) {
            File[] files = statusFolder.listFiles();
            // A null result from listFiles, as on an I/O error or refused access, ends the loop
            // before any index is read.
            for (int i = 0; files != null && i < files.length; i++) {
                // Matches any name containing either video extension constant anywhere, not only
                // as a suffix. Unlike the image scan, setSelected is not called on these items.
                if (files[i].getName().contains(Constants.videoExtension) || files[i].getName().contains(Constants.secondVideoExtension)) {
                    VideoItem statusVideo = new VideoItem();
                    statusVideo.setName(files[i].getName());
                    statusVideo.setPath(files[i].getPath());
                    // A file deleted since the listing reports 0 here and therefore sorts to the
                    // end.
                    statusVideo.setLastModified(new File(files[i].getPath()).lastModified());
                    Constants.videoStatuses.add(statusVideo);
                }
            }
        }
    }

    /**
     * Sorts the shared list in place by descending modification time, and both branches yield the
     * same order. For times 50, 90 and 50 the result is 90 followed by the two 50s in scan order,
     * because equal times return 0 and Collections.sort is stable.
     */
    public void sortStatuses() {
        Collections.sort(Constants.videoStatuses, new Comparator<VideoItem>() {
            public int compare(VideoItem s1, VideoItem s2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (s2.getLastModified() > s1.getLastModified()) {
                        return 1;
                    }
                    return s2.getLastModified() == s1.getLastModified() ? 0 : -1;
                }
                return Long.valueOf(s2.getLastModified()).compareTo(Long.valueOf(s1.getLastModified()));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment contribute to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hotp_recent, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.recentVideoSwipeRefreshLayout);
        // Pulling to refresh reruns the full load. The task's onPostExecute clears the refreshing
        // spinner whether or not files were found.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                new LoadVideoStatusTask().execute();
            }
        });
        gridView = (GridView) rootView.findViewById(R.id.gvvideolist);
        // Opened against the host activity; the adapter opens a separate instance that it uses for
        // its own save checks.
        statusDatabase = new SavedStatusDb(getActivity());
        noMediaLayout = (LinearLayout) rootView.findViewById(R.id.llnomedia);
        return rootView;
    }

    /**
     * Reads the folder, sorts and touches views only in onPostExecute on the main thread, so the
     * adapter never reads the shared list while it is being refilled.
     */
    private class LoadVideoStatusTask extends AsyncTask<Void, Void, Void> {
        private LoadVideoStatusTask() {
        }

        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadStatuses();
            sortStatuses();
            swipeRefreshLayout.setRefreshing(false);
            if (Constants.videoStatuses.size() > 0) {
                // Each non-empty load builds a fresh adapter, discarding the previous adapter's
                // checkbox array and recycled cells.
                adapter = new VideoStatusAdapter(getActivity());
                gridView.setAdapter(adapter);
                noMediaLayout.setVisibility(View.GONE);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The viewer starts only from onAdFinished, once the ad call hands back.
                        // position indexes the sorted shared list, and fromSavedExtra is passed as
                        // false for this grid.
                        AdConfig.getInstance(getActivity()).showAd(R.mipmap.ad_ic_launcher, getActivity(), new AdCallback() {
                            public void onAdFinished() {
                                selectedView = view;
                                selectedPosition = position;
                                Intent intent = new Intent(getActivity(), HOTP_W_VideoViewerActivity.class);
                                intent.putExtra(Constants.videoPositionExtra, position);
                                intent.putExtra(Constants.fromSavedExtra, false);
                                getActivity().startActivity(intent);
                            }
                        }, "", AdConfig.defaultAdType);
                    }
                });
                return;
            }
            // With no files the shared field gets a new empty list, an adapter set by an earlier
            // load drops its cells, and the no-media view is shown.
            ArrayList<VideoItem> emptyList = new ArrayList<>();
            Constants.videoStatuses = emptyList;
            emptyList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            noMediaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds no list of its own and indexes Constants.videoStatuses on every call. Any refill of
     * that list must be followed by notifyDataSetChanged before the next draw.
     */
    private class VideoStatusAdapter extends BaseAdapter {
        Context context;
        public boolean[] checkedItems;
        SavedStatusDb statusDatabase;

        /**
         * Returns one view type per position, matched by getItemViewType returning the index. A
         * recycled cell is then only handed back to the position it was built for; for 8 videos
         * there are 8 types.
         */
        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        public VideoStatusAdapter(FragmentActivity activity) {
            context = activity;
            statusDatabase = new SavedStatusDb(activity);
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        public int getCount() {
            return Constants.videoStatuses.size();
        }

        /**
         * Gives back the index rather than the VideoItem; the item itself is read from
         * Constants.videoStatuses.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            final VideoViewHolder holder;
            // The first bind of a cell inflates the row and caches its child views in a holder.
            // Later binds take the holder back from the view's tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hotp_w_video_row, null);
                holder = new VideoViewHolder();
                holder.thumbnail = (ImageView) view.findViewById(R.id.imgView);
                holder.squareLayout = (HOTP_W_SquareFrameLayout) view.findViewById(R.id.llsquarelayout);
                holder.downloadButton = (ImageView) view.findViewById(R.id.imgdownload);
                holder.savedIcon = (ImageView) view.findViewById(R.id.imgsaved);
                holder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.grid_item_checkbox1);
                view.setTag(holder);
            } else {
                holder = (VideoViewHolder) view.getTag();
            }
            // Captured as final so the checkbox listener below refers to the index of this bind.
            final int position = i;
            // While actionMode is set, the checkbox is visible and shows checkedItems for this
            // index; otherwise it is hidden.
            if (actionMode != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedItems[i]);
                holder.checkBox.setTag(Integer.valueOf(i));
                holder.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // Runs the same visibility and checked-state step a second time; the outcome is the
            // same as one pass.
            if (actionMode != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedItems[i]);
                holder.checkBox.setTag(Integer.valueOf(i));
                holder.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // Replaced on every bind, so a recycled cell writes to its current index in
            // checkedItems and updates the grid's checked state to match.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedItems[position] = isChecked;
                    } else {
                        checkedItems[position] = isChecked;
                    }
                    gridView.setItemChecked(position, isChecked);
                }
            });
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The copy keeps the source file's extension, and the saved record is keyed by
                    // the source name that isDownloaded checks when the row is bound.
                    File inputfile = new File(Constants.videoStatuses.get(i).getPath());
                    File outputFile = FileCopyHelper.createOutputFileWithExtension(getActivity(), Constants.videoSaveFolder, FileCopyHelper.getExtension(new File(Constants.videoStatuses.get(i).getPath()).getName()));
                    try {
                        // If the copy throws, only a failure toast is shown and no record is
                        // added, so the download button stays available.
                        FileCopyHelper.copyFile(inputfile, outputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, Constants.DOWNLOAD_FAILED_MESSAGE, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The record pairs the source name with the new file's name; the cell's icons
                    // are flipped at once, and later binds read the same state from isDownloaded.
                    statusDatabase.addSavedStatus(Constants.videoStatuses.get(i).getName(), outputFile.getName());
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.savedIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Status downloaded", Toast.LENGTH_SHORT).show();
                }
            });
            // Glide is given the video's file path and draws a frame from it into the thumbnail
            // view.
            Glide.with(context).load(Constants.videoStatuses.get(i).getPath()).into(holder.thumbnail);
            // Both icons are reset on each bind, since a recycled cell may still show the state of
            // its last row.
            if (statusDatabase.isDownloaded(Constants.videoStatuses.get(i).getName())) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.savedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.savedIcon.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Cached child views of one video cell, kept as that cell's tag.
         */
        public class VideoViewHolder {
            AppCompatCheckBox checkBox;
            ImageView thumbnail;
            ImageView downloadButton;
            ImageView savedIcon;
            HOTP_W_SquareFrameLayout squareLayout;
        }
    }
}
