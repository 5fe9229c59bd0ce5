/*
 * Lists the .mp4 files in the app-named folder at the external storage root, in a single-column
 * vertical grid, and shows a placeholder layout when none are found. onCreate clears the static
 * videoList, fills it through loadVideos, and passes that same list object to CreationAdapter, so
 * the adapter reads the static list directly. Resume shows ads from both AdConfig and AdManager,
 * and back presses go through an exit ad before finishing.
 */
package royal.videoplayer.fullscreenvideoplayer.Reals;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import q9.CreationAdapter;
import royal.videoplayer.fullscreenvideoplayer.R;

public class HOTP_MyCreationActivity extends AppCompatActivity {

    /**
     * Both fields are static, so they outlive this activity and are overwritten by each new
     * instance's onCreate.
     */
    public static LinearLayout noImageLayout;
    public static ArrayList<String> videoList = new ArrayList<>();
    private ImageView backButton;
    private RecyclerView recyclerView;
    CreationAdapter adapter;

    /**
     * Appends to videoList without clearing it, so the caller must clear first. listFiles returns
     * null when the folder is missing or not a directory, and that case only prints a message. A
     * path is kept if it contains ".mp4" anywhere, so "a.mp4.tmp" also passes. Sorting and then
     * reversing gives descending order by full path, for example ".../b.mp4" before ".../a.mp4".
     * Because of this, the backward loop order does not affect the final list.
     */
    private void loadVideos(File dir) {

        File[] files = dir.listFiles();
        if (files != null) {
            /* Print a list of the files */
            for (int i = files.length - 1; i >= 0; i--) {
                String fileName = String.valueOf(files[i]);
                String pathName = new File(fileName).toString();
                if (pathName.contains(".mp4")) {
                    videoList.add(fileName);
                }
                System.out.println(fileName);
            }
            Collections.sort(videoList);
            Collections.reverse(videoList);
        } else {
            System.out.println("Empty Folder");
        }
    }


    @Override
    public void onBackPressed() {
        AdManager.getInstance(this).showExitAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdConfig.exitPlacement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_ad_activity_my_creation);

        Globals.animateHeader(this,findViewById(R.id.rl_anim_header),View.GONE);

        ViewGroup nativelay = findViewById(R.id.native_container);
        AdConfig.getInstance(this).showNativeAd(nativelay, "EFEBEB", "2", AdConfig.nativePlacements[2], "");

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.rv_mycreation);
        noImageLayout = findViewById(R.id.noimage);

        // videoList is static, so without this clear each visit would add the same files again.
        videoList.clear();

        // The result is the external storage root, then "/", the app_name string and a trailing
        // "/". This is the same visible folder the reels screens create.
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/");
        loadVideos(f);

        // Placeholder visibility is decided only here, from the list as first loaded.
        if (videoList.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid behave as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(HOTP_MyCreationActivity.this, 1, RecyclerView.VERTICAL, false));
        adapter = new CreationAdapter(HOTP_MyCreationActivity.this, videoList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdConfig.getInstance(this).showAd(this, AdConfig.placements[1], "");
        AdManager.getInstance(this).showAd(this, AdConfig.placements[2], "");
    }
}
