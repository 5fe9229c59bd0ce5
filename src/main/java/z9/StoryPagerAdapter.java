/*
 * Pages through a list of image statuses in a ViewPager, each page inflated with a zoomable
 * PhotoView and filled by Glide from the item's path. The adapter adds and removes its page views
 * in the container itself, and the page view doubles as the key ViewPager tracks.
 */
package z9;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import app.savedstatus.model.ImageItem;
import royal.videoplayer.fullscreenvideoplayer.R;

/**
 * One zoomable page per image status.
 */
public class StoryPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<ImageItem> stories;

    public StoryPagerAdapter(Activity activity, List<ImageItem> stories) {
        this.activity = activity;
        this.stories = stories;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.hotp_w_imageview_row, container, false);
        PhotoView imageView = page.findViewById(R.id.imgDisplay);
        Glide.with(activity).load(stories.get(position).getPath()).into(imageView);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is the match.
        return view == object;
    }
}
