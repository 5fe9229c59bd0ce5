package app.listing;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Common base for the listing fragments; at present it only forwards onCreate to Fragment.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


}
