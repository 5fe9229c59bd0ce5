/*
 * Finds its preview frame by tag anywhere in the window and only switches it between visible and
 * gone, while the library links the frame through a layout attribute and animates its reveal and
 * hide.
 */
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

import java.util.ArrayList;
import java.util.List;

import preview.PreviewControl;

/**
 * Stand-in for PreviewSeekBar's PreviewTimeBar (library not served): ExoPlayer's DefaultTimeBar
 * that, while scrubbed, asks its preview loader for the frame at the scrubbed position and tells
 * its preview listeners. A view tagged {@link #PREVIEW_FRAME_TAG} in the same window is shown
 * during the scrub and hidden after it.
 */
public class PreviewTimeBar extends DefaultTimeBar implements PreviewControl, TimeBar.OnScrubListener {

    public static final String PREVIEW_FRAME_TAG = "previewFrame";

    private final List<PreviewControl.OnPreviewChangeListener> previewListeners = new ArrayList<>();
    private PreviewControl.PreviewLoader previewLoader;
    private long duration;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListener(this);
    }

    public void setPreviewLoader(PreviewControl.PreviewLoader loader) {
        previewLoader = loader;
    }

    public void addOnPreviewChangeListener(PreviewControl.OnPreviewChangeListener listener) {
        previewListeners.add(listener);
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = duration;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        setPreviewFrameVisible(true);
        for (PreviewControl.OnPreviewChangeListener l : previewListeners) {
            l.onStartPreview(this, (int) position);
        }
        onScrubMove(timeBar, position);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        if (previewLoader != null) {
            previewLoader.loadPreview(position, duration);
        }
        for (PreviewControl.OnPreviewChangeListener l : previewListeners) {
            l.onPreview(this, (int) position, true);
        }
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        setPreviewFrameVisible(false);
        for (PreviewControl.OnPreviewChangeListener l : previewListeners) {
            l.onStopPreview(this, (int) position);
        }
    }

    private void setPreviewFrameVisible(boolean visible) {
        View frame = getRootView().findViewWithTag(PREVIEW_FRAME_TAG);
        if (frame != null) {
            frame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
