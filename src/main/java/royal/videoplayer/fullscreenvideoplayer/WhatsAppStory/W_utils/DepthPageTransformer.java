/*
 * Animates the viewer pages as the pager scrolls: the page moving off to the left keeps the normal
 * slide, while the page coming in from the right stays in place, fading in and growing from
 * three-quarter size. Only one animation exists, so the constructor's type argument changes
 * nothing.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page animation for the viewers. DEPTH: the page leaving to the left slides away as usual, the
 * page coming from the right fades in and grows from 3/4 size as if from behind.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public enum TransformerType {
        DEPTH
    }

    /** DEPTH is the only animation there is. */
    public DepthPageTransformer(TransformerType type) {
    }

    @Override
    public void transformPage(View page, float position) {
        // ViewPager passes -1 for a page one full width to the left, 0 for the centred page and 1
        // for one full width to the right.
        if (position < -1 || position > 1) {
            // Off screen
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // Cancels the default slide, so the page stays in place while it grows
            page.setTranslationX(page.getWidth() * -position);
            // Example at position 0.5: alpha 0.5, translation minus half the width, scale 0.75 +
            // 0.25 * 0.5 = 0.875; at 0 the scale reaches 1.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
