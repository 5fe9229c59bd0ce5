/*
 * A ViewPager that keeps working under pinch gestures on zoomable pages. It swallows the
 * pointer-index exception during interception instead of letting the touch crash the app.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager for zoomable images. A pinch on a page can hand ViewPager a pointer index it no longer
 * tracks, and ViewPager then throws IllegalArgumentException; such an event is not intercepted.
 */
public class HOTP_W_HackyViewPager extends ViewPager {

    public HOTP_W_HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the page's own view, so the pinch goes on
            // instead of the pager taking over.
            return false;
        }
    }
}
