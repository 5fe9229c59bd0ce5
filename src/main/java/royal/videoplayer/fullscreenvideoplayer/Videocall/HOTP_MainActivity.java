/*
 * Runs a screen that combines a navigation bar with a form for a name, a gender and an age.
 * onCreate inflates the layout and shows a header and a native ad. It then wires each navigation
 * image so that an interstitial ad is shown first, and the ad's onComplete callback starts the
 * target activity and finishes this one. The next button checks the name field and the two
 * checkboxes before an ad leads on to HOTP_ContinueCall_Activity; onCheckClick keeps those
 * checkboxes mutually exclusive. onResume requests the interstitial and back-press ads that the
 * click handlers and onBackPressed later show.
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

import royal.videoplayer.fullscreenvideoplayer.HOTP_FolderListActivity;
import royal.videoplayer.fullscreenvideoplayer.R;
import royal.videoplayer.fullscreenvideoplayer.Reals.HOTP_ReelsActivity;
import royal.videoplayer.fullscreenvideoplayer.WhatsAppStory.W_activity.HOTP_W_MainActivity;

public class HOTP_MainActivity extends AppCompatActivity {

    private ImageView playButton, callButton, statusButton, reelsButton;

    CheckBox maleCheckBox, femaleCheckBox;

    /**
     * True when at least one gender box is checked. It reads fields that are assigned in onCreate,
     * so it must not run before onCreate has set them.
     */
    public boolean isAnyCheckboxChecked() {
        return femaleCheckBox.isChecked() || maleCheckBox.isChecked();
    }

    public NumberPicker agePicker;
    Button nextButton;
    EditText nameEditText;
    String userName;
    /**
     * Labels shown by agePicker, indexed by its value from 0 to 32. The list runs 20 to 50 and
     * then 18 and 19, so value 0 shows "20", value 30 shows "50" and value 32 shows "19".
     */
    public String[] ageValues;

    /**
     * Does not call super, so back never closes the screen directly. The back-press ad is shown,
     * and only its onComplete callback opens the folder list and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance(this)
                .showBackPressAd(R.mipmap.ad_ic_launcher, HOTP_MainActivity.this, new AdCallback() {
                            @Override
                            public void onComplete() {
                                Intent intent = new Intent(HOTP_MainActivity.this, HOTP_FolderListActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        , "", AdConfig.backAdType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_activity_main);
        Globals.showAnimatedHeader(HOTP_MainActivity.this, findViewById(R.id.rl_anim_header), View.GONE);
        AdConfig.getInstance(this).showNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdConfig.nativeAdIds[2], "");

        playButton = findViewById(R.id.playBtn);
        callButton = findViewById(R.id.callBtn);
        statusButton = findViewById(R.id.statusBtn);
        reelsButton = findViewById(R.id.reelsBtn);

        playButton.setImageResource(R.drawable.playbtn);
        callButton.setImageResource(R.drawable.callbtn_p);
        statusButton.setImageResource(R.drawable.statusbnt);
        reelsButton.setImageResource(R.drawable.reelsbtn);


        // The play, status and reels handlers share one pattern: the interstitial's onComplete
        // both starts the target and calls finish. This screen therefore leaves the back stack
        // only after the ad flow ends.
        playButton.setOnClickListener(view -> {
            AdConfig.getInstance(HOTP_MainActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, HOTP_MainActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(HOTP_MainActivity.this, HOTP_FolderListActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    , "", AdConfig.defaultAdType);

        });

        callButton.setOnClickListener(view -> {

        });

        statusButton.setOnClickListener(view -> {
            AdConfig.getInstance(HOTP_MainActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, HOTP_MainActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(HOTP_MainActivity.this, HOTP_W_MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    , "", AdConfig.defaultAdType);
        });

        reelsButton.setOnClickListener(view -> {
            AdConfig.getInstance(HOTP_MainActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, HOTP_MainActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(HOTP_MainActivity.this, HOTP_ReelsActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    , "", AdConfig.defaultAdType);
        });


        femaleCheckBox = findViewById(R.id.female_checkbox);
        maleCheckBox = findViewById(R.id.male_checkbox);
        nextButton = findViewById(R.id.nextbtn);
        nameEditText = findViewById(R.id.EditText);

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first match. An empty name with no box
                // checked shows the fill-fields message. Name "A" with no box falls through to the
                // final else. Name "A" with male checked shows the ad.
                userName = nameEditText.getText().toString();

                if (userName.equals("") && !femaleCheckBox.isChecked() && !maleCheckBox.isChecked())
                    Toast.makeText(HOTP_MainActivity.this, "please  fill the given fields", Toast.LENGTH_SHORT).show();
                else if (userName.isEmpty())
                    Toast.makeText(HOTP_MainActivity.this, "please enter username", Toast.LENGTH_SHORT).show();
                else if (isAnyCheckboxChecked()) {
                    // Unlike the navigation handlers, onComplete here does not call finish, so
                    // this form stays under HOTP_ContinueCall_Activity on the back stack.
                    AdConfig.getInstance(HOTP_MainActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, HOTP_MainActivity.this, new AdCallback() {
                                @Override
                                public void onComplete() {
                                    Intent intent = new Intent(HOTP_MainActivity.this, HOTP_ContinueCall_Activity.class);
                                    startActivity(intent);
                                }
                            }
                            , "", AdConfig.defaultAdType);
                } else {
                    Toast.makeText(HOTP_MainActivity.this, "please select one checkbox", Toast.LENGTH_SHORT).show();
                }

            }
        });

        agePicker = findViewById(R.id.numberpicker_main_picker);
        nextButton = findViewById(R.id.nextbtn);

        // The range 0..32 gives 33 positions, one for each entry of ageValues. setDisplayedValues
        // requires at least as many labels as positions in the range.
        agePicker.setMaxValue(32);
        agePicker.setMinValue(0);

        ageValues = new String[]{"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50", "18", "19"};
        agePicker.setDisplayedValues(ageValues);
        // NumberPicker.setTextColor exists only from API 29. Older versions get the same color by
        // reaching into the picker's private fields with reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // API 29
        {
            agePicker.setTextColor(getColor(R.color.maincolor));
        } else {
            // For the child EditText that draws the selected value, this sets its color, then the
            // private paint used for the wheel's other rows, then clears the private divider
            // drawable. Each field's accessible flag is restored after use.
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
        // getValue() matches newVal inside this callback, so moving to value 31 logs "18".
        agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Log the newly selected value from picker
                Log.d("picker value", ageValues[agePicker.getValue()]);
            }
        });
    }

    /**
     * Keeps at most one gender box checked. A click on either box unchecks the other whatever the
     * clicked box's new state is, and clicks from any other view are ignored.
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
     * Requests ads on every resume: interstitial id slot 1 for the click handlers and slot 2 for
     * the back-press ad shown in onBackPressed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdConfig.getInstance(HOTP_MainActivity.this).loadInterstitialAd(
                HOTP_MainActivity.this,
                AdConfig.interstitialAdIds[1],
                "");

        AdManager.getInstance(HOTP_MainActivity.this).loadBackPressAd(HOTP_MainActivity.this, AdConfig.interstitialAdIds[2],"");

    }
}
