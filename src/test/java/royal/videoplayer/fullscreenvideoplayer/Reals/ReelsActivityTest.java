/*
 * Checks the reels feeds, HOTP_ReelsActivity and HOTP_ReelsActivity1, against a ReelsServer that
 * serves a temporary folder. It also checks the no-network layout, shown when the list call fails
 * or no network is active, and the nav buttons. apiPort fixes the API base URL once per process
 * and returns its port: a server started on that port is the one the app calls, and when none is
 * started the call fails. The @Before hook makes Retrofit deliver callbacks on the main looper,
 * and waitFor pumps that looper while real time passes for the HTTP and server threads.
 */
package royal.videoplayer.fullscreenvideoplayer.Reals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import okhttp3.OkHttpClient;
import reelsserver.ReelsServer;
import retrofit2.Retrofit;
import royal.videoplayer.fullscreenvideoplayer.HOTP_FolderListActivity;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Videocall.HOTP_MainActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ReelsActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** ApiClient reads its base URL once, so every test serves (or fails to) on its port. */
    private static int apiPort() throws IOException {
        // The property is set only the first time; later tests reuse the same URL because
        // ApiClient has already read it. Port 0 asks for a free port, and the socket closes at
        // once, so nothing listens there until a server starts.
        if (System.getProperty("reels.api.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("reels.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            }
        }
        // A null executor would mean the Before hook ran too late, and callbacks would arrive off
        // the main looper.
        Retrofit api = ApiClient.getClient();
        assertNotNull("callbacks must reach the main looper", api.callbackExecutor());
        return api.baseUrl().port();
    }

    /**
     * Retrofit chooses its platform once, by java.vm.name: on Android ("Dalvik") it hands the
     * callbacks to the main looper, as the app expects. OkHttp's platform is settled first so it
     * stays the JVM one.
     */
    @Before
    public void retrofitAsOnAndroid() {
        // Creating a client first settles OkHttp's platform while java.vm.name still holds the
        // real value.
        new OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Building a Retrofit.Builder makes Retrofit pick its platform now, while the name
            // reads Dalvik. The finally block restores the name even if that throws.
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of 50 ms of looper time plus a 50 ms sleep, about 10 seconds in
        // all. The sleep lets the network threads progress, and idleFor runs the callbacks they
        // posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static byte[] write(File folder, String name, int size) throws IOException {
        byte[] bytes = new byte[size];
        // The generator is seeded by the size, so each file's bytes are fixed and differ between a
        // and b. That lets the cached copies be compared byte for byte.
        new Random(size).nextBytes(bytes);
        Files.write(new File(folder, name).toPath(), bytes);
        return bytes;
    }

    private static File cached(String name) {
        String app = ApplicationProvider.getApplicationContext().getString(R.string.app_name);
        // The cache folder is the app name with a leading dot, under external storage.
        return new File(Environment.getExternalStorageDirectory(), "." + app + "/" + name);
    }

    /** Home's reels screen lists the server's .mp4 entries only, plays the visible one and caches each. */
    @Test
    public void feedShowsOnlyMp4EntriesPlaysTheVisibleOneAndCachesEach() throws Exception {
        File folder = tmp.newFolder();
        byte[] a = write(folder, "a.mp4", 40000);
        byte[] b = write(folder, "b.mp4", 70000);
        write(folder, "cover.jpg", 100);
        // The real API also lists other files; the stand-in lists .mp4 files, so one is added.
        ReelsServer server = new ReelsServer(folder, apiPort()) {
            @Override
            protected List<String> entries(String base) throws IOException {
                // Copies the listing from super and inserts cover.jpg at index 1, between the two
                // .mp4 URLs, so the feed has to drop it.
                List<String> urls = super.entries(base);
                urls.add(1, base + "cover.jpg");
                return urls;
            }
        };
        // The server must be up before the activity is built, because setup starts the list call.
        server.start();
        try {
            Activity reels = Robolectric.buildActivity(HOTP_ReelsActivity1.class).setup().get();
            RecyclerView feed = reels.findViewById(R.id.rv_home);
            // Waits for both the delivered response and a layout pass that creates the first
            // child.
            waitFor(() -> feed.getAdapter() != null && feed.getChildCount() > 0);
            assertEquals(2, feed.getAdapter().getItemCount());
            assertEquals(View.GONE, reels.findViewById(R.id.llInitialLoading).getVisibility());
            VideoView shown = feed.getChildAt(0).findViewById(R.id.reels_video);
            assertTrue(shown.isPlaying());
            // Either file may come first, so the regex accepts a or b.
            assertTrue(shadowOf(shown).getVideoURIString().matches("http://127\\.0\\.0\\.1:\\d+/[ab]\\.mp4"));

            // The copies are complete once their lengths equal the written sizes, 40000 and 70000.
            waitFor(() -> cached("a.mp4").length() == a.length && cached("b.mp4").length() == b.length);
            assertArrayEquals(a, Files.readAllBytes(cached("a.mp4").toPath()));
            assertArrayEquals(b, Files.readAllBytes(cached("b.mp4").toPath()));
            assertFalse(cached("cover.jpg").exists());
        } finally {
            // Stopping in finally frees the port for later tests even when an assertion fails.
            server.stop();
        }
    }

    /** A failed list call (nothing serves the API) swaps the loading view for the no-network one, on both feeds. */
    @Test
    public void failedCallShowsTheNoNetLayout() throws Exception {
        // This only fixes the URL and starts no server, so the connection is refused and the
        // failure callback runs.
        apiPort();
        for (Class<? extends Activity> feed : List.of(HOTP_ReelsActivity.class, HOTP_ReelsActivity1.class)) {
            Activity reels = Robolectric.buildActivity(feed).setup().get();
            waitFor(() -> reels.findViewById(R.id.llInitialLoading).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, reels.findViewById(R.id.ivNoNet).getVisibility());
            // No adapter is set when the call fails.
            assertNull(((RecyclerView) reels.findViewById(R.id.rv_home)).getAdapter());
        }
    }

    /** No network: the no-network layout shows; nav buttons and the home image open their screens. */
    @Test
    public void withoutNetworkTheNoNetLayoutShowsAndNavButtonsOpenTheirScreens() {
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        // With a null active network, the activity shows the no-network layout and sets no
        // adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity reels = Robolectric.buildActivity(HOTP_ReelsActivity.class).setup().get();
        assertEquals(View.VISIBLE, reels.findViewById(R.id.ivNoNet).getVisibility());
        assertNull(((RecyclerView) reels.findViewById(R.id.rv_home)).getAdapter());

        // buttons and screens are paired by index.
        int[] buttons = {R.id.playBtn, R.id.callBtn, R.id.statusBtn, R.id.ivtoktikaHome};
        Class<?>[] screens = {HOTP_FolderListActivity.class, HOTP_MainActivity.class,
                HOTP_W_MainActivity.class, HOTP_MyCreationActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            reels.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(reels).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        reels.findViewById(R.id.reelsBtn).performClick();
        // The reels button on the reels screen starts nothing.
        assertNull(shadowOf(reels).getNextStartedActivity());

        Activity reels1 = Robolectric.buildActivity(HOTP_ReelsActivity1.class).setup().get();
        assertEquals(View.VISIBLE, reels1.findViewById(R.id.ivNoNet).getVisibility());
        reels1.findViewById(R.id.ivtoktikaHome).performClick();
        assertEquals(HOTP_MyCreationActivity.class.getName(),
                shadowOf(reels1).getNextStartedActivity().getComponent().getClassName());
    }
}
