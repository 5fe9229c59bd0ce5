package app.listing;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Common base for the listing fragments; at present it only forwards o0 to Fragment.
 */
public class BaseFragment extends Fragment {

    @Override
    public void o0(Bundle savedInstanceState) {
        super.o0(savedInstanceState);

    }


}
