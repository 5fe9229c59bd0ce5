/*
 * Shows a full-screen vertical feed of remote .mp4 videos that snaps one item at a time, and
 * caches each video in a hidden folder on external storage. onCreate creates the hidden and
 * visible app folders and binds the views. When a network is available it calls loadVideoList,
 * whose Retrofit callback builds ReelsAdapter over the shuffled URL list and starts a thread
 * running downloadAllVideos on that list. The folders, recycler and adapter are static fields, so
 * they hold whichever instance ran onCreate last.
 */
package royal.videoplayer.fullscreenvideoplayer.Reals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;

import q9.ReelsAdapter;
import api.ApiClient;
import api.ApiResponse;
import api.VideoApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import royal.videoplayer.fullscreenvideoplayer.R;

public class HOTP_ReelsActivity1 extends AppCompatActivity {

    public static File hiddenFolder;
    public static File appFolder;
    public static FrameLayout frameLayout;
    public static ImageView homeImage;
    public static TextView countText;
    public static int scrollPosition;
    public static AAH_CustomRecyclerView recyclerView;
    public static ReelsAdapter adapter;
    public int savedPosition = 0;
    LottieAnimationView moreAppsAnimation;
    RelativeLayout videoLayout;
    LinearLayout noNetLayout;
    LinearLayout loadingLayout;
    LinearLayout sidebarLayout;
    private ArrayList<String> videoUrls = new ArrayList<>();

    /**
     * Copies the URL's body into dest in 8192-byte chunks while counting bytes. It blocks on
     * network I/O, so it is only called from the background download thread. Any IOException
     * deletes dest, so the next pass finds no file and fetches it again.
     */
    private static void downloadFile(String imageUrl, File dest) {
        Log.e("DWN", "Downloading " + dest.getAbsolutePath());
        try {
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            int contentLength = conn.getContentLength();

            DataInputStream stream = new DataInputStream(url.openStream());

            byte[] buffer = new byte[8192];
            long total = 0;
            DataOutputStream fos = new DataOutputStream(new FileOutputStream(dest));
            try {
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                    total += read;
                }
                fos.flush();
            } finally {
                fos.close();
                stream.close();
            }
            // This check applies only when the server reports a length. For example, 400,000 bytes
            // received against 900,000 expected deletes the file, while a length of -1 keeps
            // whatever arrived.
            if (contentLength >= 0 && total < contentLength) {
                dest.delete();
                return;
            }
            Log.e("DWN", "Download Complete " + dest.getAbsolutePath());
        } catch (IOException e) {
            dest.delete();
        }
    }

    /**
     * On a non-null body, keeps only entries containing ".mp4", shuffles them, configures the feed
     * and starts caching. A failed call or an empty body shows the no-network layout in place of
     * the loading one.
     */
    private void loadVideoList() {

        VideoApi videoApi = ApiClient.getClient().create(VideoApi.class);
        Call<ApiResponse> call = videoApi.fetchVideos();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                Log.d("ContentValues", "onResponse: " + response);

                // A non-2xx response yields a null body, which is handled the same way as a failed
                // call.
                if (response.body() != null) {
                    if (!videoUrls.isEmpty()) {
                        videoUrls.clear();
                        videoUrls = new ArrayList<String>();
                    }
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        String videoUrl = response.body().getData().get(i);
                        if (videoUrl.contains(".mp4")) {
                            videoUrls.add(videoUrl);
                        }
                    }
                    // Shuffling gives a new order on each load, and the download thread walks this
                    // same order.
                    Collections.shuffle(videoUrls);
                    Handler handler = new Handler();

                    recyclerView.setLayoutManager(new LinearLayoutManager(HOTP_ReelsActivity1.this, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setHasFixedSize(true);
                    // a snap helper can only attach when no fling listener is set
                    recyclerView.setOnFlingListener(null);
                    // After each fling the list comes to rest on a single full item.
                    new PagerSnapHelper().attachToRecyclerView(recyclerView);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setActivity(HOTP_ReelsActivity1.this);
                    recyclerView.setPlayOnlyFirstVideo(false);
                    recyclerView.setCheckForMp4(false);
                    recyclerView.setVisiblePercent(50f);

                    Log.e("ReelsTAG: ", String.valueOf(videoUrls.size()));
                    adapter = new ReelsAdapter(videoUrls, HOTP_ReelsActivity1.this);
                    recyclerView.setAdapter(adapter);
                    // Moving one pixel down and back keeps the position but produces scroll events
                    // once the adapter is set.
                    recyclerView.smoothScrollBy(0, 1);
                    recyclerView.smoothScrollBy(0, -1);
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            downloadAllVideos();
                        }
                    };

                    // The downloads run on their own thread because network access on the main
                    // thread throws NetworkOnMainThreadException.
                    Thread t = new Thread(r);
                    t.start();
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs after setContentView and shows the loading layout, which only the API callback hides.
     * Tapping the home image opens the saved-video list.
     */
    private void initViews() {

        frameLayout = findViewById(R.id.fltk);
        homeImage = findViewById(R.id.ivtoktikaHome);
        homeImage.setOnClickListener(v -> startActivity(new Intent(this, HOTP_MyCreationActivity.class)));
        countText = findViewById(R.id.tv_counttoktika);
        sidebarLayout = findViewById(R.id.ll_sidebar);
        moreAppsAnimation = findViewById(R.id.lav_moreapps);
        videoLayout = findViewById(R.id.rlVideo);
        loadingLayout = findViewById(R.id.llInitialLoading);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each cache name is the text after the last '/', so ".../v/a.mp4" becomes "a.mp4" in
     * hiddenFolder. Files already present are skipped, and URLs that share a final name share one
     * file.
     */
    private void downloadAllVideos() {
        for (int i = 0; i < videoUrls.size(); i++) {
            String urlString = videoUrls.get(i);
            String fileName = urlString.substring(urlString.lastIndexOf('/') + 1);
            File fileToDownload = new File(hiddenFolder.getAbsolutePath(), fileName);
            if (!fileToDownload.exists()) {
                downloadFile(videoUrls.get(i), fileToDownload);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The views are torn down before the exit ad is requested; the screen finishes when it closes.
        if (recyclerView != null) {
            recyclerView.stopScroll();
            recyclerView.removeAllViews();
        }
        AdManager.getInstance(this).showExitAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdConfig.exitPlacement);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hotp_activity_reels1);

        noNetLayout = findViewById(R.id.ivNoNet);

        // The hidden folder is the app name prefixed with a dot, and the visible one is the plain
        // app name, both at the external storage root. mkdir creates only the final directory.
        hiddenFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "." + getResources().getString(R.string.app_name));
        appFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getResources().getString(R.string.app_name));

        if (!appFolder.exists()) {
            appFolder.mkdir();
        }
        if (!hiddenFolder.exists()) {
            hiddenFolder.mkdir();
        }
        // The recycler is set before loadVideoList because the asynchronous callback configures
        // it.
        recyclerView = findViewById(R.id.rv_home);
        initViews();

        // When offline the API is never called, and the no-network layout appears over the loading
        // one that initViews made visible.
        if (Globals.isNetworkAvailable(HOTP_ReelsActivity1.this)) {
            loadVideoList();
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is added to the bundle, so savedPosition does not survive recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captures the static scroll position and removes the recycler's child views while the
        // screen is paused.
        if (recyclerView != null) {
            savedPosition = scrollPosition;
            recyclerView.stopScroll();
            recyclerView.removeAllViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests an ad from AdManager only.
        AdManager.getInstance(this).showAd(this, AdConfig.placements[2], "");
    }
}
