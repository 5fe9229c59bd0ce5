/*
 * Inflates the call layout and makes its toolbar's navigation button close the screen.
 */
package royal.videoplayer.fullscreenvideoplayer.Videocall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import royal.videoplayer.fullscreenvideoplayer.R;

/**
 * Call screen opened by a valid video-call form. The form hands it no data, so it is its title
 * and a way back.
 */
public class HOTP_ContinueCall_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_activity_continue_call);
        Toolbar toolbar = findViewById(R.id.call_toolbar);
        // finish returns to the form that opened this screen; call_toolbar must exist in the
        // layout, or this line throws a NullPointerException.
        toolbar.setNavigationOnClickListener(view -> finish());
    }
}
