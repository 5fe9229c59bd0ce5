/*
 * A ViewPager subclass with only the constructor that layout inflation calls, so it behaves
 * exactly like ViewPager.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the status screen's three tabs.
 */
public class HOTP_W_CustomViewPager extends ViewPager {

    public HOTP_W_CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
