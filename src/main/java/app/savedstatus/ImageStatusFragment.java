/*
 * Shows the image files found in a status folder on external storage as a grid, newest first, and
 * lets each cell be copied into a save folder. loadStatuses refills the shared
 * Constants.imageStatuses list and sortStatuses orders it by modification time. The adapter reads
 * that same list by index for its count, its thumbnails and its download targets, so the list must
 * be loaded and sorted before the grid redraws. LoadImageStatusTask runs that pair from onResume
 * and from a swipe refresh. It then installs a fresh adapter with an ad-gated click handler, or
 * shows the no-media view.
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

import app.savedstatus.model.ImageItem;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_ImageViewerActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.Constants;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.FileCopyHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.SavedStatusDb;

@SuppressLint("WrongConstant")
public class ImageStatusFragment extends Fragment {
    /**
     * Static, so one value is shared by every instance of this fragment. onResume reads it to
     * choose between a full rebuild and an in-place redraw, then clears it.
     */
    private static boolean needsRefresh;
    private ArrayList<?> items = new ArrayList<>();
    LinearLayout noMediaLayout;
    /**
     * Replaced by a new instance on each load that finds files, and null until the first such
     * load; onResume checks for null before redrawing through it.
     */
    ImageStatusAdapter adapter;
    /**
     * Set together with selectedView inside onAdFinished, to the grid position that was tapped,
     * just before the viewer starts.
     */
    int selectedPosition;
    View selectedView;
    private ActionMode actionMode;
    private GridView gridView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Opened against the fragment's context in onCreateView; the adapter opens its own instance
     * for its save checks.
     */
    SavedStatusDb statusDatabase;

    /**
     * When needsRefresh is false, a load task rebuilds the grid from scratch. When it is
     * true, a non-empty list is reloaded and re-sorted on this thread and the current adapter
     * redraws, while an empty list just shows the no-media view. The flag is cleared on every
     * call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!needsRefresh) {
            new LoadImageStatusTask().execute();
        } else if (Constants.imageStatuses.size() <= 0) {
            noMediaLayout.setVisibility(View.VISIBLE);
        } else {
            if (adapter != null) {
                loadStatuses();
                sortStatuses();
                adapter.notifyDataSetChanged();
            }
        }
        needsRefresh = false;
    }

    /**
     * Clears Constants.imageStatuses first, so afterwards it holds only files seen by this scan.
     * When neither folder is a directory or nothing matches, the list is left empty.
     */
    public void loadStatuses() {
        Constants.imageStatuses.clear();
        // Relative path appended to the storage root. It is swapped for the scoped media path
        // below when the legacy folder is not an existing directory.
        String statusDir = "/WhatsApp/Media/.Statuses/";
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File legacyStatusDir = new File(Environment.getExternalStorageDirectory()+"/WhatsApp/Media/.Statuses/");
        // Falls back to the scoped media folder when the legacy folder is missing
        if(legacyStatusDir.exists()&&legacyStatusDir.isDirectory()){
            Log.e("abcd", "1" + statusDir);
        }
        else {
            statusDir = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            Log.e("abcd", "2" + statusDir);
        }
        new File(storagePath + statusDir).listFiles();
        String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());

        // Same path as storagePath + statusDir, for example the storage root followed by
        // /WhatsApp/Media/.Statuses/.
        File statusFolder = new File(storageRoot + statusDir);
        if (statusFolder.isDirectory()) {
            File[] files = statusFolder.listFiles();
            // listFiles can return null on an I/O error or when access is refused, and the loop
            // condition treats that as an empty folder.
            for (int i = 0; files != null && i < files.length; i++) {
                // A name matches if it contains any of the three extension constants anywhere, not
                // only at its end. Each match becomes an unselected ImageItem carrying its name,
                // full path and modification time.
                if (files[i].getName().contains(Constants.imageExtension) || files[i].getName().contains(Constants.secondImageExtension) || files[i].getName().contains(Constants.thirdImageExtension)) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setName(files[i].getName());
                    imageItem.setPath(files[i].getPath());
                    // lastModified returns 0 for a file that has vanished since the listing, which
                    // sorts that item last.
                    imageItem.setLastModified(new File(files[i].getPath()).lastModified());
                    imageItem.setSelected(false);
                    Constants.imageStatuses.add(imageItem);
                }
            }
        }
    }

    /**
     * Orders the shared list in place, newest first, and both branches give the same descending
     * order. With times 100, 300 and 200 the result is 300, 200, 100. Equal times compare as 0,
     * and since Collections.sort is stable those items keep their scan order.
     */
    public void sortStatuses() {
        Collections.sort(Constants.imageStatuses, new Comparator<ImageItem>() {
            public int compare(ImageItem s1, ImageItem s2) {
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
        // Registers this fragment as taking part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hotp_w_imagefregment, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.recentImageSwipeRefreshLayout);
        // A pull runs the same load task as onResume, and that task's onPostExecute turns the
        // spinner back off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                new LoadImageStatusTask().execute();
            }
        });
        gridView = (GridView) rootView.findViewById(R.id.gvimagelist);
        statusDatabase = new SavedStatusDb(getContext());
        noMediaLayout = (LinearLayout) rootView.findViewById(R.id.llnomedia);
        return rootView;
    }

    /**
     * Loads, sorts and touches views only in onPostExecute, which runs on the main thread, so the
     * adapter never reads the shared list while it is being refilled.
     */
    private class LoadImageStatusTask extends AsyncTask<Void, Void, Void> {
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
            if (Constants.imageStatuses.size() > 0) {
                // A new adapter is built on every non-empty load, so checkbox state and recycled
                // cells from the previous adapter are dropped.
                adapter = new ImageStatusAdapter(getActivity());
                gridView.setAdapter(adapter);
                noMediaLayout.setVisibility(View.GONE);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The viewer opens only from onAdFinished. position indexes the sorted
                        // shared list and is the only value passed through imagePositionExtra.
                        AdConfig.getInstance(getActivity()).showAd(R.mipmap.ad_ic_launcher, getActivity(), new AdCallback() {
                            public void onAdFinished() {
                                selectedView = view;
                                selectedPosition = position;
                                Intent intent = new Intent(getActivity(), HOTP_W_ImageViewerActivity.class);
                                intent.putExtra(Constants.imagePositionExtra,position);
                                getActivity().startActivity(intent);
                            }
                        }, "", AdConfig.defaultAdType);
                    }
                });
                return;
            }
            // With no files, the shared field is pointed at a new empty list, and an adapter set by
            // an earlier load drops its cells before the no-media view is shown.
            ArrayList<ImageItem> emptyList = new ArrayList<>();
            Constants.imageStatuses = emptyList;
            emptyList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            noMediaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps no copy of its own and reads Constants.imageStatuses by index. Any change to that list
     * must be followed by notifyDataSetChanged before the grid draws again.
     */
    private class ImageStatusAdapter extends BaseAdapter {
        Context context;
        public boolean[] checkedItems;
        SavedStatusDb statusDatabase;

        /**
         * One view type per position, paired with getItemViewType returning the index, so the grid
         * reuses a recycled cell only for the position it was built for. With 12 statuses there
         * are 12 types.
         */
        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        public ImageStatusAdapter(FragmentActivity activity) {
            context = activity;
            statusDatabase = new SavedStatusDb(activity);
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }

        public int getCount() {
            return Constants.imageStatuses.size();
        }

        /**
         * Returns the index itself, not the ImageItem; the item is read from
         * Constants.imageStatuses at that index.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            final ImageViewHolder holder;
            // On first use the row is inflated and its four child views are cached in a holder. A
            // recycled cell carries that holder as its tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hotp_w_image_row, null);
                holder = new ImageViewHolder();
                holder.thumbnail = (ImageView) view.findViewById(R.id.imgView);
                holder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.grid_item_checkbox);
                holder.downloadButton = (ImageView) view.findViewById(R.id.imgdownload);
                holder.savedIcon = (ImageView) view.findViewById(R.id.imgsaved);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) view.getTag();
            }
            // The checkbox is shown only while actionMode is set, and then shows checkedItems at
            // this index.
            if (actionMode != null) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedItems[i]);
                holder.checkBox.setTag(Integer.valueOf(i));
                holder.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            final int position = i;
            // Rebound on every bind, so the listener writes to this cell's current index in
            // checkedItems and mirrors the state into the grid's own checked set.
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
                    // The saved record is keyed by the status file's name, which is the same key
                    // isDownloaded checks when the row is bound.
                    File inputfile = new File(Constants.imageStatuses.get(position).getPath());
                    File outputFile = FileCopyHelper.createOutputFile(getActivity(), Constants.imageSaveFolder);
                    try {
                        // On a copy failure a toast is shown and nothing is recorded, so the row
                        // still offers the download.
                        FileCopyHelper.copyFile(inputfile, outputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, Constants.DOWNLOAD_FAILED_MESSAGE, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    statusDatabase.addSavedStatus(Constants.imageStatuses.get(position).getName(), outputFile.getName());
                    // Flips only this cell's views at once; later binds get the same state back
                    // from isDownloaded.
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.savedIcon.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "Status downloaded", Toast.LENGTH_SHORT).show();
                }
            });
            // Glide loads the thumbnail from the file path into the holder's ImageView.
            Glide.with(context).load(Constants.imageStatuses.get(i).getPath()).into(holder.thumbnail);
            // Both icons are set on every bind, because a recycled cell may still show the other
            // state.
            if (statusDatabase.isDownloaded(Constants.imageStatuses.get(i).getName())) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.savedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.savedIcon.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Cached child views of one grid cell, stored as that cell's tag.
         */
        public class ImageViewHolder {
            AppCompatCheckBox checkBox;
            ImageView thumbnail;
            ImageView downloadButton;
            ImageView savedIcon;
        }
    }
}
