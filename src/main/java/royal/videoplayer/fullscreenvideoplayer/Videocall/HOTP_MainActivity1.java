/*
 * Runs a form screen that collects a name, a gender from two checkboxes and an age from a
 * NumberPicker, with a back image in place of a navigation bar. onCreate inflates the layout,
 * shows a header and a native ad, and routes the back image through the ad-gated onBackPressed.
 * The next button checks the fields before an interstitial leads to HOTP_ContinueCall_Activity.
 * onResume requests the ads that these handlers later show.
 */
package royal.videoplayer.fullscreenvideoplayer.Videocall;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdConfig;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

import java.lang.reflect.Field;

import royal.videoplayer.fullscreenvideoplayer.R;

public class HOTP_MainActivity1 extends AppCompatActivity {

    private ImageView backButton;

    CheckBox maleCheckBox, femaleCheckBox;

    /**
     * Reads fields assigned in onCreate, so it is only valid once onCreate has run.
     */
    public boolean isAnyCheckboxChecked() {
        return femaleCheckBox.isChecked() || maleCheckBox.isChecked();
    }

    public NumberPicker agePicker;
    Button nextButton;
    EditText nameEditText;
    String userName;
    public String[] ageValues;

    /**
     * Skips super. The back-press ad runs first, and only its onComplete callback finishes the
     * activity, returning to whatever started it.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this)
                .showBackPressAd(R.mipmap.ad_ic_launcher, HOTP_MainActivity1.this, new AdCallback() {
                            @Override
                            public void onComplete() {
                                finish();
                            }
                        }
                        , "", AdConfig.backAdType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_activity_main1);
        Globals.showAnimatedHeader(HOTP_MainActivity1.this, findViewById(R.id.rl_anim_header), View.GONE);
        AdConfig.getInstance(this).showNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdConfig.nativeAdIds[2], "");

        backButton = findViewById(R.id.backBtn);

        // Calling onBackPressed gives the image the same ad and finish behavior as the system back
        // key.
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });


        femaleCheckBox = findViewById(R.id.female_checkbox);
        maleCheckBox = findViewById(R.id.male_checkbox);
        nextButton = findViewById(R.id.nextbtn);
        nameEditText = findViewById(R.id.EditText);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks stop at the first match. An empty name with no box checked gives the
                // fill-fields toast, and an empty name with a box checked asks for a username. A
                // name with no box reaches the final else, and a name with either box checked
                // shows the ad.
                userName = nameEditText.getText().toString();

                if (userName.equals("") && !femaleCheckBox.isChecked() && !maleCheckBox.isChecked())
                    Toast.makeText(HOTP_MainActivity1.this, "please  fill the given fields", Toast.LENGTH_SHORT).show();
                else if (userName.isEmpty())
                    Toast.makeText(HOTP_MainActivity1.this, "please enter username", Toast.LENGTH_SHORT).show();
                else if (isAnyCheckboxChecked()) {
                    // onComplete only starts the next activity, so this form remains on the back
                    // stack beneath it.
                    AdConfig.getInstance(HOTP_MainActivity1.this).showInterstitialAd(R.mipmap.ad_ic_launcher, HOTP_MainActivity1.this, new AdCallback() {
                                @Override
                                public void onComplete() {
                                    Intent intent = new Intent(HOTP_MainActivity1.this, HOTP_ContinueCall_Activity.class);
                                    startActivity(intent);
                                }
                            }
                            , "", AdConfig.defaultAdType);
                } else {
                    Toast.makeText(HOTP_MainActivity1.this, "please select one checkbox", Toast.LENGTH_SHORT).show();
                }

            }
        });

        agePicker = findViewById(R.id.numberpicker_main_picker);
        nextButton = findViewById(R.id.nextbtn);

        // Picker value v shows ageValues[v]: values 0 to 30 map to "20" through "50", 31 maps to
        // "18" and 32 maps to "19".
        agePicker.setMaxValue(32);
        agePicker.setMinValue(0);

        ageValues = new String[]{"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "18", "19"};
        agePicker.setDisplayedValues(ageValues);
        // Before API 29 there is no setTextColor, so the color is applied to the inner EditText
        // and to the private wheel paint through reflection. The private divider drawable is then
        // cleared, and each field's accessible flag is restored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // API 29
        {
            agePicker.setTextColor(getColor(R.color.maincolor));
        } else {
            int count = agePicker.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = agePicker.getChildAt(i);
                if (child instanceof EditText) {
                    try {
                        ((EditText) child).setTextColor(getResources().getColor(R.color.maincolor));
                        agePicker.invalidate();
                        Field selectorWheelPaintField = agePicker.getClass().getDeclaredField("mSelectorWheelPaint");
                        boolean accessible = selectorWheelPaintField.isAccessible();
                        selectorWheelPaintField.setAccessible(true);
                        ((Paint) selectorWheelPaintField.get(agePicker)).setColor(getResources().getColor(R.color.maincolor));
                        selectorWheelPaintField.setAccessible(accessible);
                        agePicker.invalidate();
                        final Field selectionDivider = agePicker.getClass().getDeclaredField("mSelectionDivider");
                        boolean accessibleDivider = selectionDivider.isAccessible();
                        selectionDivider.setAccessible(true);
                        selectionDivider.set(agePicker, null);
                        selectionDivider.setAccessible(accessibleDivider);
                        agePicker.invalidate();
                    } catch (Exception e) {
                        Log.e("D_Age_PickerTAG", e.toString());
                    }

                }
            }
        }
        agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Log the newly selected value from picker
                Log.d("picker value", ageValues[agePicker.getValue()]);
            }
        });
    }

    /**
     * Clicking either gender box unchecks the other, so at most one stays checked. Clicks from any
     * other view do nothing.
     */
    public void onCheckClick(View view) {
        switch (view.getId()) {
            case R.id.female_checkbox:
                maleCheckBox.setChecked(false);
                return;
            case R.id.male_checkbox:
                femaleCheckBox.setChecked(false);
                return;
            default:
                return;
        }
    }

    /**
     * Runs on every resume, requesting interstitial slot 1 for the next button and slot 2 for the
     * back-press ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdConfig.getInstance(HOTP_MainActivity1.this).loadInterstitialAd(
                HOTP_MainActivity1.this,
                AdConfig.interstitialAdIds[1],
                "");

        AdManager.getInstance(HOTP_MainActivity1.this).loadBackPressAd(HOTP_MainActivity1.this, AdConfig.interstitialAdIds[2],"");

    }
}
