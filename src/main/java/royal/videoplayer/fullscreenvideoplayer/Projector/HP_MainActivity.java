/*
 * Inflates the projector layout and makes its toolbar's navigation button close the screen.
 */
package royal.videoplayer.fullscreenvideoplayer.Projector;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import royal.videoplayer.fullscreenvideoplayer.R;

/**
 * Projector screen opened from Home. Nothing hands it data, so it is its title and a way back.
 */
public class HP_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_main);
        Toolbar toolbar = findViewById(R.id.projector_toolbar);
        // finish returns to the screen that opened this one; the layout must contain
        // projector_toolbar, or this line throws a NullPointerException.
        toolbar.setNavigationOnClickListener(view -> finish());
    }
}
