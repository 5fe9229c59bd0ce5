/*
 * An ImageView forced to be square by measuring its height with the width's rules, for grid cells.
 */
package royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide, for grid cells.
 */
public class HOTP_W_SquareImageView extends ImageView {

    public HOTP_W_SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as both specs, so the view's height follows the same rule as
        // its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
