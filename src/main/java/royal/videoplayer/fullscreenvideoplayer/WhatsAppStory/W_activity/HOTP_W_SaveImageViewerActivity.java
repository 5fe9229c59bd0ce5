/*
 * Shows the image entries of Constants.statusFiles as a swipeable, zoomable gallery and lets the
 * user share, send, set as, or delete the image on screen. onCreate copies each non-video
 * StatusFile into the static imageList. The inner ImagePagerAdapter reads that list for its page
 * count and for the path Glide loads into each PhotoView page. Every action button goes through
 * onClick, which stores the view id in selectedId and then calls handleAction. handleAction reads
 * the pager's current item to pick the file. Leaving through the back button waits for the
 * interstitial ad callback before finishing.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.savedstatus.SavedStatusFragment;
import app.savedstatus.model.ImageItem;
import app.savedstatus.model.StatusFile;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;

import java.io.File;
import java.util.ArrayList;

import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.Constants;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.DepthPageTransformer;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.FileCopyHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.FileShareHelper;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.HOTP_W_HackyViewPager;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils.SavedStatusDb;

@SuppressLint("WrongConstant")
public class HOTP_W_SaveImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;
    Button shareButton;
    Button whatsAppButton;
    Button setAsButton;
    SavedStatusDb dbHelper;
    Button deleteButton;
    HOTP_W_HackyViewPager viewPager;
    LinearLayout deleteLayout;
    /**
     * Image on screen. It is set on each page selection and again at the start of handleAction,
     * and the delete dialog reads it for the database lookup.
     */
    ImageItem currentItem;
    /**
     * Index into imageList. It starts from the intent extra and is updated on page selection and
     * when a delete is confirmed.
     */
    int position = 0;
    ImagePagerAdapter pagerAdapter;
    /**
     * Static, so the video viewer can read its size. onCreate replaces it with a fresh list each
     * time it runs.
     */
    public static ArrayList<ImageItem> imageList = new ArrayList();
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Id of the last clicked button. handleAction compares it against each button id instead of
     * taking a parameter.
     */
    int selectedId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_w_activity_view_image1);
        AdConfig.getInstance(HOTP_W_SaveImageViewerActivity.this).loadNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdConfig.nativeAdIds[2], "");

        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Goes through onBackPressed, so the interstitial ad path runs instead of a direct
                // finish.
                onBackPressed();
            }
        });

        dbHelper = new SavedStatusDb(getApplicationContext());

        deleteLayout = (LinearLayout) findViewById(R.id.llDelete);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(this);
        setAsButton = (Button) findViewById(R.id.btnprofile);
        setAsButton.setOnClickListener(this);
        whatsAppButton = (Button) findViewById(R.id.btnWhatsApp);
        whatsAppButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        // Defaults to 0 when the extra is absent. It is passed to the pager, so it is read as an
        // index into the image-only list, not into statusFiles.
        position = getIntent().getIntExtra(Constants.IMAGE_POSITION_EXTRA, 0);
        viewPager = (HOTP_W_HackyViewPager) findViewById(R.id.pager);

        // Videos are skipped. For statusFiles [image, video, image], imageList gets 2 entries, and
        // pager index 1 is the third file.
        imageList = new ArrayList();
        for (int i = 0; i < Constants.statusFiles.size(); i++) {
            if (!Constants.statusFiles.get(i).isVideo()) {
                StatusFile file = Constants.statusFiles.get(i);
                ImageItem image = new ImageItem();
                image.setPath(file.getPath());
                image.setName(file.getName());
                image.setLastModified(file.getLastModified());
                imageList.add(image);
            }
        }
        // The adapter must be set before setCurrentItem, because ViewPager ignores setCurrentItem
        // while it has no adapter or no pages.
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // The true argument asks for reverse drawing order while the depth transform animates the
        // swipe.
        viewPager.setPageTransformer(true, new DepthPageTransformer(DepthPageTransformer.TransformerType.DEPTH));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                position = pos;
                // currentItem stays unset until the first page change. handleAction assigns it
                // itself, so the buttons work before any swipe.
                currentItem = imageList.get(viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll callback makes the delete row visible.
                deleteLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        if(prefs.getString("admob_ads3", "").equals(""))

        {



        }

    }


    /**
     * Each page's key is its inflated row view, returned by instantiateItem. That is why
     * isViewFromObject compares by identity.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows imageList, so any change to the list must be followed by
            // notifyDataSetChanged.
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The row is inflated without a parent and added to the container below. The returned
            // row view is the page key.
            View imageLayout = LayoutInflater.from(HOTP_W_SaveImageViewerActivity.this).inflate(R.layout.hotp_w_imageview_row, null);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.imgDisplay);
            // Glide loads the file path into the PhotoView, which supplies pinch-zoom.
            Glide.with(container.getContext()).load(imageList.get(position).getPath()).into(imageView);
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the row view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the object's index when imageList contains it, otherwise POSITION_NONE.
            // POSITION_NONE makes notifyDataSetChanged destroy that page and build it again.
            return imageList.contains(object) ? imageList.indexOf(object) : POSITION_NONE;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar home item finishes at once, without the interstitial that onBackPressed
            // shows.
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Reads the pager's current item on every call, so each action applies to the visible page.
     * imageList must be non-empty here.
     */
    public void handleAction() {
        currentItem = imageList.get(viewPager.getCurrentItem());
        if (selectedId == R.id.btnWhatsApp) {
            String whatsAppPackage = Constants.WHATSAPP_PACKAGE;
            if (FileShareHelper.isAppInstalled(this, whatsAppPackage)) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType(Constants.IMAGE_MIME_TYPE);
                share.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT);
                // The stream Uri comes from FileShareHelper for the current path, and the share
                // text goes with it.
                share.putExtra(Intent.EXTRA_STREAM, FileShareHelper.getShareUri(this, new File(currentItem.getPath())));
                share.setPackage(whatsAppPackage);
                startActivity(share);
            } else {
                Toast.makeText(this, Constants.WHATSAPP_NOT_INSTALLED_MSG, Toast.LENGTH_SHORT).show();
            }
        }

        if (selectedId == R.id.btnShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(Constants.IMAGE_MIME_TYPE);
            share.putExtra(Intent.EXTRA_STREAM, FileShareHelper.getShareUri(this, new File(currentItem.getPath())));
            share.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_TEXT);
            // The chooser lets the user pick any app that accepts the image type.
            startActivity(Intent.createChooser(share, Constants.SHARE_CHOOSER_TITLE));
        }

        
        if(selectedId== R.id.btnprofile) {
            final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            // FileProvider needs a provider whose authority is the package name plus ".provider",
            // otherwise getUriForFile throws.
            Uri imageUri = FileProvider.getUriForFile(HOTP_W_SaveImageViewerActivity.this, getPackageName()+".provider", new File(currentItem.getPath()));
            wallpaperIntent.setDataAndType(imageUri, "image/jpg");
            wallpaperIntent.putExtra("mimeType", "image/jpg");
            // The read grant lets the receiving app open the content Uri.
            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(wallpaperIntent, "Set As"), 200);
        }

        if (selectedId == R.id.btnDelete) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Are you sure you want delete this?");
            alert.setPositiveButton(Html.fromHtml("<font color='#FFC50C'>Yes</font>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // The index is read again when Yes is pressed, and the file at that index
                        // is the one deleted.
                        position = viewPager.getCurrentItem();
                        File file = new File(imageList.get(position).getPath());
                        FileCopyHelper.deleteFile(file);
                        // The item is removed from the list before notifyDataSetChanged, so the
                        // adapter's count already reflects the removal.
                        imageList.remove(position);
                        pagerAdapter.notifyDataSetChanged();
                        // The database row keyed by the item's name is deleted only if one exists.
                        if (dbHelper.isSaved(currentItem.getName())) {
                            dbHelper.delete(currentItem.getName());
                        }

                        // When the last image is gone, the saved fragment's static empty-state
                        // layout is shown and the viewer closes. Otherwise that layout is hidden.
                        if (imageList.size() <= 0) {
                            SavedStatusFragment.noMediaLayout.setVisibility(View.VISIBLE);
                            finish();
                        } else {
                            SavedStatusFragment.noMediaLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any failure in the steps above is only printed. Steps that ran before it
                        // stay done.
                        e.printStackTrace();
                    }
                }
            });
            alert.setNegativeButton(Html.fromHtml("<font color='#FF2948'>No</font>"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            alert.show();
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs only inside onAdClosed, so the screen stays open until the ad SDK calls
        // back.
        AdManager.getInstance(this).showInterstitialAd(
                R.mipmap.ad_ic_launcher,
                this,
                new AdCallback() {
                    @Override
                    public void onAdClosed() {


                        finish();
                    }
                }, "", AdConfig.interstitialPlacement);        }

    @Override
    public void onClick(View v) {
        selectedId = v.getId();
        // selectedId must be set before this call, because handleAction branches on it.
        handleAction();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows a banner each time the screen resumes, including after returning from a share
        // target.
        AdManager.getInstance(HOTP_W_SaveImageViewerActivity.this).showBannerAd(HOTP_W_SaveImageViewerActivity.this, AdConfig.bannerAdIds[2], "");
    }

}
