/*
 * Stand-in for the autoplay RecyclerView of com.allattentionhere:autoplayvideos. After each layout
 * and whenever scrolling stops, the first row shown by at least visiblePercent of its height has the
 * VideoView inside it started; the VideoViews of all other rows are paused. With checkForMp4 a row
 * plays only when its VideoView's tag (the video URL) contains ".mp4"; with playOnlyFirstVideo only
 * adapter position 0 plays. Nothing plays once the activity is finishing.
 */
package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The library plays through its own view holders and their players, while this stub finds the
 * first VideoView in each row's view tree, depth first, and calls start or pause on it directly.
 */
public class AAH_CustomRecyclerView extends RecyclerView {

    private Activity activity;
    private boolean playOnlyFirstVideo;
    private boolean checkForMp4 = true;
    private float visiblePercent = 100f;

    public AAH_CustomRecyclerView(Context context) {
        super(context);
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlayOnlyFirstVideo(boolean playOnlyFirstVideo) {
        this.playOnlyFirstVideo = playOnlyFirstVideo;
    }

    public void setCheckForMp4(boolean checkForMp4) {
        this.checkForMp4 = checkForMp4;
    }

    public void setVisiblePercent(float visiblePercent) {
        this.visiblePercent = visiblePercent;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        playVisibleVideo();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            playVisibleVideo();
        }
    }

    private void playVisibleVideo() {
        boolean playing = false;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            VideoView video = findVideo(row);
            if (video == null) {
                continue;
            }
            int shown = Math.min(row.getBottom(), getHeight()) - Math.max(row.getTop(), 0);
            boolean plays = !playing && row.getHeight() > 0 && shown * 100f >= visiblePercent * row.getHeight()
                    && (activity == null || !activity.isFinishing())
                    && (!playOnlyFirstVideo || getChildAdapterPosition(row) == 0)
                    && (!checkForMp4 || String.valueOf(video.getTag()).contains(".mp4"));
            if (plays) {
                playing = true;
                if (!video.isPlaying()) {
                    video.start();
                }
            } else if (video.isPlaying()) {
                video.pause();
            }
        }
    }

    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoView found = findVideo(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
