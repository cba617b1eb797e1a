/*
 * Shows the home screen and wires each of its five buttons to start one screen: the flashlight,
 * disco, flash alerts, SOS and strobe activities. openOnClick gives each button its own listener,
 * which starts a fresh instance of that screen on every tap and never finishes this one.
 */
package silver.spoon.colorflashlight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The app's start and home screen: one button for each of the five screens, each opening it.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the openOnClick calls, because they look up their buttons in this
        // layout.
        setContentView(R.layout.activity_first);
        openOnClick(R.id.open_flashlight, MainActivity.class);
        openOnClick(R.id.open_disco, silver.spoon.colorflashlight.discoflash.MainActivity.class);
        openOnClick(R.id.open_flash_alerts, flash_options.class);
        openOnClick(R.id.open_sos, SOSFlashlight.class);
        openOnClick(R.id.open_strobe, StrobFlashlight.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, screen));
            }
        });
    }
}
