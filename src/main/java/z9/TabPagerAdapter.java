/*
 * Maps pager positions to the three status fragments, creating a new fragment whenever the pager
 * asks for a position; the page count comes from the caller.
 */
package z9;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.savedstatus.ImageStatusFragment;
import app.savedstatus.SavedStatusFragment;
import app.savedstatus.VideoStatusFragment;

/**
 * The status screen's pages: images, videos, saved. Only the page shown is resumed, so a tab
 * loads its folder when it is brought up.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final int tabCount;

    public TabPagerAdapter(Activity activity, FragmentManager fm, int tabCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ImageStatusFragment();
            case 1:
                return new VideoStatusFragment();
            // Any position other than 0 or 1, including anything past 2 when tabCount is larger,
            // gives the saved tab.
            default:
                return new SavedStatusFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
