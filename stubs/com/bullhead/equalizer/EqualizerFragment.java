/*
 * Shows only a title and one level slider per band, while the library's fragment also offers
 * presets and a bass boost control.
 */
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the bullhead equalizer library (not served): a fragment with one slider per band
 * of an {@link Equalizer} attached to the given audio session. Moving a slider sets that band's
 * level; the equalizer is released with the view.
 */
public class EqualizerFragment extends Fragment {

    private static final String ARG_SESSION = "audio_session_id";
    private static final String ARG_COLOR = "accent_color";

    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int accentColor = Color.WHITE;
        private int audioSessionId;

        public Builder setAccentColor(int color) {
            accentColor = color;
            return this;
        }

        public Builder setAudioSessionId(int id) {
            audioSessionId = id;
            return this;
        }

        public EqualizerFragment build() {
            Bundle args = new Bundle();
            args.putInt(ARG_SESSION, audioSessionId);
            args.putInt(ARG_COLOR, accentColor);
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int color = requireArguments().getInt(ARG_COLOR);
        LinearLayout bands = new LinearLayout(requireContext());
        bands.setOrientation(LinearLayout.VERTICAL);
        bands.setPadding(32, 32, 32, 32);
        ScrollView root = new ScrollView(requireContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        root.addView(bands);

        TextView title = new TextView(requireContext());
        title.setTextColor(color);
        title.setText("Equalizer");
        bands.addView(title);

        try {
            equalizer = new Equalizer(0, requireArguments().getInt(ARG_SESSION));
            equalizer.setEnabled(true);
            addBandSliders(bands, color);
        } catch (RuntimeException e) {
            // no equalizer effect for this session on this device
            bands.removeViews(1, bands.getChildCount() - 1);
            title.setText("Equalizer not available");
        }
        return root;
    }

    private void addBandSliders(LinearLayout bands, int color) {
        final short minLevel = equalizer.getBandLevelRange()[0];
        final short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short b = band;
            TextView label = new TextView(requireContext());
            label.setTextColor(Color.WHITE);
            label.setText((equalizer.getCenterFreq(b) / 1000) + " Hz");
            SeekBar slider = new SeekBar(requireContext());
            slider.setMax(maxLevel - minLevel);
            slider.setProgress(equalizer.getBandLevel(b) - minLevel);
            slider.setProgressTintList(ColorStateList.valueOf(color));
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(b, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(slider);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }
}
