/*
 * A GridLayoutManager whose layout pass swallows IndexOutOfBoundsException, so a list changed
 * under it skips that pass instead of crashing.
 */
package royal.videoplayer.fullscreenvideoplayer.Videoplayer.customizeUI;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The grid counterpart of HOTP_WrapContentLinearLayoutManager. */
public class HOTP_WrapContentGridLayoutManager extends GridLayoutManager {

    public HOTP_WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout still
            // propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // the adapter changed during layout; the next pass lays out the new list
        }
    }
}
