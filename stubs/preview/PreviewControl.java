/*
 * Unlike the library's, this control declares no methods of its own.
 */
package preview;

/**
 * Stand-in for the preview part of the PreviewSeekBar library (not served): a control that shows a
 * preview while it is scrubbed, its change listener, and the loader it asks for preview frames.
 */
public interface PreviewControl {

    /** Told when a preview starts, moves and stops; the int is the scrubbed position in ms. */
    interface OnPreviewChangeListener {
        void onStartPreview(PreviewControl previewControl, int progress);

        void onStopPreview(PreviewControl previewControl, int progress);

        void onPreview(PreviewControl previewControl, int progress, boolean fromUser);
    }

    /** Loads the preview for a position (ms) of a media of the given duration (ms). */
    interface PreviewLoader {
        void loadPreview(long currentPosition, long max);
    }
}
