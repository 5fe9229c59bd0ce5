/*
 * Shows a text field prefilled with the video's base name and, on OK, renames the file in its own
 * folder with the old extension appended. A successful rename also repoints the matching
 * MediaStore row, updates the VideoItem's path, name and title, and refreshes its adapter row. A
 * refused rename leaves all of these unchanged. newInstance is the only place the activity,
 * adapter and video are set, so it must be used.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import app.adapter.VideoAdapter;
import royal.videoplayer.fullscreenvideoplayer.R;
import video.VideoItem;

/**
 * Asks for a new name and renames the video's file on disk, keeping its extension. An empty name
 * is refused and the dialog stays open.
 */
public class RenameDialog extends DialogFragment {

    private Activity activity;
    private VideoAdapter adapter;
    private VideoItem video;

    public static RenameDialog newInstance(Activity activity, VideoAdapter adapter, VideoItem video) {
        RenameDialog dialog = new RenameDialog();
        dialog.activity = activity;
        dialog.adapter = adapter;
        dialog.video = video;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.hotp_dialog_rename, null);
        EditText editText = view.findViewById(R.id.rename_edit_text);
        // Prefills the name without its extension, e.g. 'clip.mp4' shows 'clip', because rename
        // appends the old extension again.
        editText.setText(baseName(new File(video.getPath()).getName()));
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.rename_title)
                .setView(view)
                .setPositiveButton(R.string.rename_ok, null)
                .setNegativeButton(R.string.rename_cancel, null)
                .create();
        // The positive button is wired after show, so a refused name keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    // Trimmed first, so surrounding spaces are dropped and an all-space entry
                    // counts as empty.
                    if (rename(editText.getText().toString().trim())) {
                        dialog.dismiss();
                    }
                }));
        return dialog;
    }

    /** Returns true when the file was renamed; shows why not otherwise. */
    boolean rename(String newName) {
        if (newName.isEmpty()) {
            Toast.makeText(activity, R.string.rename_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        File file = new File(video.getPath());
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        // The extension keeps its dot and comes from the last dot only: 'a.b.mp4' renamed to
        // 'trip' becomes 'trip.mp4', and a file with no dot gets no extension.
        String extension = dot < 0 ? "" : fileName.substring(dot);
        File target = new File(file.getParentFile(), newName + extension);
        // An existing target is refused before renameTo, so no other file is overwritten; either
        // failure returns before the VideoItem or MediaStore is touched.
        if (target.exists() || !file.renameTo(target)) {
            Toast.makeText(activity, R.string.rename_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Runs before video.setPath because the MediaStore row is found by the old path.
        updateMediaStore(file.getPath(), target, newName);
        video.setPath(target.getPath());
        video.setName(target.getName());
        video.setTitle(newName);
        // indexOf matches by equals; when the item is not in the adapter's list, the whole list is
        // redrawn instead.
        int index = adapter.getVideos().indexOf(video);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /** Points the MediaStore row of the old path at the new file, so the next load finds it. */
    private void updateMediaStore(String oldPath, File target, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, target.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, target.getName());
        values.put(MediaStore.Video.Media.TITLE, title);
        try {
            // Updates every row whose DATA equals oldPath; matching no row is not an error.
            activity.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Video.Media.DATA + "=?", new String[]{oldPath});
        } catch (RuntimeException e) {
            // MediaStore refused (e.g. no write access): the file itself is renamed regardless
        }
    }

    private static String baseName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
