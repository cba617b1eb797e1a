/*
 * Shows two settings rows, each backed by a boolean in BooleanPrefs under "auto" or "flash", and
 * keeps a checkbox, a field and the stored value in step. onCreate loads both values and checks
 * the boxes to match; each row click flips all three for its key. MainActivity reads "auto" in
 * onResume to decide whether to listen for shakes and the proximity sensor.
 */
package silver.spoon.colorflashlight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SettingsActivity extends AppCompatActivity implements
        View.OnClickListener {

    ImageView backButton;
    private RelativeLayout automaticLayout, flashStayOnLayout;
    private boolean automaticEnabled = false, flashStayOnEnabled = false;
    private CheckBox automaticSwitch, flashStayOnSwitch;
    private BooleanPrefs prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = new BooleanPrefs(this);
        // These fields, not the checkboxes, decide which way a row click flips; they start equal
        // to the stored values.
        automaticEnabled = prefs.getBoolean("auto");
        flashStayOnEnabled = prefs.getBoolean("flash");
        bindViews();
        setClickListeners();
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new BackClickListener());

        // The checkbox is set from the stored value, so the screen opens showing what was saved.
        if (prefs.getBoolean("auto")) {
            automaticSwitch.setChecked(true);
        } else {
            automaticSwitch.setChecked(false);
        }
        if (prefs.getBoolean("flash")) {
            flashStayOnSwitch.setChecked(true);
        } else {
            flashStayOnSwitch.setChecked(false);
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_automatic:
                // Example: with "auto" stored true, a tap unchecks the box and stores false, so
                // MainActivity's next onResume registers no sensor listener.
                if (automaticEnabled) {
                    automaticSwitch.setChecked(false);
                    automaticEnabled = false;
                    prefs.setBoolean("auto", false);

                } else {
                    automaticSwitch.setChecked(true);
                    automaticEnabled = true;
                    prefs.setBoolean("auto", true);

                }

                break;
            case R.id.rl_flash_stay_on:
                // Works like the automatic row, for the "flash" key.
                if (flashStayOnEnabled) {
                    flashStayOnSwitch.setChecked(false);
                    flashStayOnEnabled = false;
                    prefs.setBoolean("flash", false);

                } else {
                    flashStayOnSwitch.setChecked(true);
                    prefs.setBoolean("flash", true);
                    flashStayOnEnabled = true;


                }

                break;

            default:
                break;
        }

    }

    private void setClickListeners() {
        automaticLayout.setOnClickListener(this);
        flashStayOnLayout.setOnClickListener(this);

    }

    private void bindViews() {
        automaticLayout = (RelativeLayout) findViewById(R.id.rl_automatic);
        flashStayOnLayout = (RelativeLayout) findViewById(R.id.rl_flash_stay_on);
        automaticSwitch = (CheckBox) findViewById(R.id.switch_automatic);
        flashStayOnSwitch = (CheckBox) findViewById(R.id.switch_flash_stay_on);

    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The back arrow takes the same path as the system back key.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

}
