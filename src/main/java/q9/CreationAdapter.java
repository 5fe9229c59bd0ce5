/*
 * Binds a list of video file paths to RecyclerView rows, each showing a Glide thumbnail, the file
 * name and a readable size. onBindViewHolder gives every row three click handlers. The thumbnail
 * asks the ad SDK to show an ad and opens the player once its callback completes. Share sends the
 * file through a chooser. Delete asks for confirmation, then removes the file and its path and
 * shows the activity's empty-state layout when no paths remain. The listeners reach the adapter's
 * context and path list through stored references and the row position captured at bind time.
 */
package q9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Reals.HOTP_CreationVideoActivity;
import royal.videoplayer.fullscreenvideoplayer.Reals.HOTP_MyCreationActivity;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {

    /**
     * Sizes must strictly exceed these byte thresholds, so exactly 1048576 bytes shows as 1024 KB.
     */
    private static long megaBytes = (1024 * 1024);
    private static long kiloBytes = (1024);
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as 1.5 and 2.00 as 2.
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");
    Context context;
    /**
     * The listeners remove entries from this list on delete, and its order sets the row positions.
     */
    ArrayList<String> videoPaths;

    public CreationAdapter(Context context, ArrayList<String> videoPaths) {
        this.context = context;
        this.videoPaths = videoPaths;
    }

    @Override
    public int getItemCount() {
        return this.videoPaths.size();
    }

    /**
     * Uses the largest unit whose threshold the length strictly exceeds: 1536 bytes gives
     * 1536/1024 = 1.5 and prints 1.5 KB, while 1024 bytes stays 1024 B. Directories and missing
     * paths fail isFile() and throw IllegalArgumentException.
     */
    public String formatSize(File f) {
        if (f.isFile()) {
            String suffix;
            double size = f.length();
            if (size > megaBytes) {
                size /= megaBytes;
                suffix = " MB";
            } else if (size > kiloBytes) {
                size /= kiloBytes;
                suffix = " KB";
            } else {
                suffix = " B";
            }

            return sizeFormat.format(size) + suffix;
        } else {
            throw new IllegalArgumentException("Expected a file");
        }
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, final int position) {
        // The launcher mipmap stays as a placeholder until Glide finishes loading the path, then
        // the result is center-cropped into the thumbnail.
        Glide.with(this.context).load(this.videoPaths.get(position)).placeholder(R.mipmap.ad_ic_launcher).centerCrop().into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new PlayClickListener(this, position));
        holder.titleText.setText("Name  :  " + new File(this.videoPaths.get(position)).getName());
        TextView textView = holder.sizeText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Size  :  ");
        stringBuilder.append(formatSize(new File(this.videoPaths.get(position))));
        textView.setText(stringBuilder.toString());
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri;
                // From API 23 up the file is shared as a FileProvider content URI, whose authority
                // string has to match a provider the app declares. Older releases get a plain file
                // URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(CreationAdapter.this.context, "royal.videoplayer.fullscreenvideoplayer.provider", new File(CreationAdapter.this.videoPaths.get(position)));
                } else {
                    uri = Uri.fromFile(new File(CreationAdapter.this.videoPaths.get(position)));
                }
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.TEXT", CreationAdapter.this.context.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + CreationAdapter.this.context.getPackageName());
                intent.putExtra("android.intent.extra.STREAM", uri);
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // createChooser wraps the send intent, so the user picks the receiving app each
                // time.
                CreationAdapter.this.context.startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new CreationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotp_ad_mycreation_item2, parent, false));
    }

    /**
     * Each bind creates a new listener holding the adapter and the row position at that moment.
     */
    class PlayClickListener implements View.OnClickListener {
        final CreationAdapter adapter;
        final int position;

        class VideoOpenCallback implements AdCallback {
            final PlayClickListener playListener;

            VideoOpenCallback(PlayClickListener playClickListener) {
                this.playListener = playClickListener;
            }

            @Override
            public void onComplete() {
                Intent intent = new Intent(this.playListener.adapter.context, HOTP_CreationVideoActivity.class);
                // The path travels under the videouri extra key, which the player activity has to
                // read under the same name.
                intent.putExtra("videouri", this.playListener.adapter.videoPaths.get(this.playListener.position));
                this.playListener.adapter.context.startActivity(intent);
            }
        }

        PlayClickListener(CreationAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // The context is cast to HOTP_MyCreationActivity, so the adapter must be built with
            // that activity. The video opens only from VideoOpenCallback.onComplete.
            AdConfig.getInstance(
                    (HOTP_MyCreationActivity) this.adapter.context)
                    .showAd( R.mipmap.ad_ic_launcher, (HOTP_MyCreationActivity) this.adapter.context, new VideoOpenCallback(this)
                            , "" , AdConfig.adMode);

        }
    }

    class DeleteClickListener implements View.OnClickListener {
        final CreationAdapter adapter;
        final int position;

        class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
            final DeleteClickListener deleteListener;

            DeleteConfirmListener(DeleteClickListener deleteClickListener) {
                this.deleteListener = deleteClickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted only if it exists, and the path at the captured position is
                // dropped either way.
                File file = new File(this.deleteListener.adapter.videoPaths.get(this.deleteListener.position));
                if (file.exists()) {
                    file.delete();
                }
                this.deleteListener.adapter.videoPaths.remove(this.deleteListener.position);
                // Rebinding every row recreates the listeners with the shifted positions.
                this.deleteListener.adapter.notifyDataSetChanged();
                if (this.deleteListener.adapter.videoPaths.size() == 0) {
                    // noImageLayout is a static view on the activity, shown once the last path is
                    // gone.
                    HOTP_MyCreationActivity.noImageLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
            final DeleteClickListener deleteListener;

            DeleteCancelListener(DeleteClickListener deleteClickListener) {
                this.deleteListener = deleteClickListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and leaves the file and the list unchanged.
                dialog.cancel();
            }
        }

        DeleteClickListener(CreationAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.adapter.context);
            alertDialogBuilder.setMessage("Are you sure you want delete this?");
            alertDialogBuilder.setPositiveButton("YES", new DeleteConfirmListener(this));
            alertDialogBuilder.setNegativeButton("NO", new DeleteCancelListener(this));
            alertDialogBuilder.show();
        }
    }

    public class CreationViewHolder extends RecyclerView.ViewHolder {
        TextView sizeText;
        TextView titleText;
        ImageView deleteButton;
        ImageView shareButton;
        ImageView thumbnail;

        /**
         * The row's views are looked up once here so each bind can reuse them.
         */
        public CreationViewHolder(View v) {
            super(v);
            this.titleText = v.findViewById(R.id.txtTitle);
            this.sizeText = v.findViewById(R.id.img_size);
            this.thumbnail = v.findViewById(R.id.iv_creationimage);
            this.deleteButton = v.findViewById(R.id.ad_ic_delete);
            this.shareButton = v.findViewById(R.id.ad_ic_share);
        }
    }
}
