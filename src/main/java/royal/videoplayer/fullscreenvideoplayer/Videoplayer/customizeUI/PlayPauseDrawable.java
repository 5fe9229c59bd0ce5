/*
 * Draws the icon as two quadrilaterals whose corners are interpolated by progress, so the same two
 * paths form the triangle's halves at 0 and the two bars at 1. showPlay and showPause set a
 * target. moveTo either jumps to it or runs a ValueAnimator from the current progress,
 * invalidating on each frame so that draw rebuilds the paths.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The play/pause button icon: a triangle for "play" and two bars for "pause". The shapes morph
 * into each other over 200 ms when asked to animate, and switch at once otherwise.
 */
public class PlayPauseDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused and reset on every draw, so drawing allocates no new paths.
     */
    private final Path left = new Path();
    private final Path right = new Path();
    /** 0 draws the play triangle, 1 draws the pause bars. */
    private float progress = 0f;
    /**
     * The running animation, if any; moveTo cancels it before starting another, so two animators
     * never write progress at once.
     */
    private ValueAnimator animator;

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void showPlay(boolean animate) {
        moveTo(0f, animate);
    }

    public void showPause(boolean animate) {
        moveTo(1f, animate);
    }

    private void moveTo(float target, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            progress = target;
            invalidateSelf();
            return;
        }
        // Starting from the current progress lets a reversal mid-animation continue from where it
        // is rather than jump to an end.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height()) * 0.5f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float top = cy - size / 2f;
        float bottom = cy + size / 2f;
        float x0 = cx - size / 2f;
        float x1 = cx + size / 2f;
        // Worked example with 100x100 bounds: size 50, top 25, bottom 75, x0 25, x1 75. At
        // progress 0 the gap is 0, midTop is 37.5, midBottom is 62.5 and both tip points are 50,
        // so the halves meet at x 50 and end at the tip (75, 50). At progress 1 the gap is 10 and
        // all corners reach 25 and 75, giving bars from 25 to 40 and from 60 to 75.
        float gap = size / 5f * progress;
        // Each half is a quad; for play their outer corners meet at the triangle's tip.
        float midTop = lerp(cy - size / 4f, top, progress);
        float midBottom = lerp(cy + size / 4f, bottom, progress);
        float tipTop = lerp(cy, top, progress);
        float tipBottom = lerp(cy, bottom, progress);
        left.reset();
        left.moveTo(x0, top);
        left.lineTo(cx - gap, midTop);
        left.lineTo(cx - gap, midBottom);
        left.lineTo(x0, bottom);
        left.close();
        right.reset();
        right.moveTo(cx + gap, midTop);
        right.lineTo(x1, tipTop);
        right.lineTo(x1, tipBottom);
        right.lineTo(cx + gap, midBottom);
        right.close();
        canvas.drawPath(left, paint);
        canvas.drawPath(right, paint);
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The anti-aliased edges and the empty space around the shapes are partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
