/*
 * Passes orientation and reverseLayout straight to LinearLayoutManager, so its usual rules for
 * both apply, and changes only onLayoutChildren.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives a list changed under it between a notify and the next layout
 * (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException): that layout pass is skipped.
 */
public class HOTP_WrapContentLinearLayoutManager extends LinearLayoutManager {

    public HOTP_WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; other exceptions still propagate, and
            // nothing here requests a new pass itself.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the adapter changed during layout; the next pass lays out the new list
        }
    }
}
