/*
 * Edits two blink sliders and three on/off flags stored in the default shared preferences.
 * onCreate reads the stored values (flags default on, 300 ms, 3 blinks), moves the controls to
 * match, then attaches click listeners that write each flag back. Every write is committed at once
 * through the single editor made in onCreate.
 */
package silver.spoon.colorflashlight;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public class SmsAct_Settings extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{

    ToggleButton simpleSwitch1, simpleSwitch2, simpleSwitch3;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    ImageView ivBack;
    TextView blinks, time;
    SeekBar seekBar1, seekBar2;
    Boolean ring_switch, vibrate_switch, silent_switch;
    ArrayAdapter<String> dataAdapter;

    /**
     * Set only by onBackPressed and read only by FbShowRunnable.
     */
    boolean fbshow = false;

    Handler handler = new Handler();

    int noofblinks = 3;
    Runnable runnable = new FbShowRunnable();

    int timetoblink = 300;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sms_act__settings);
        try {
            // Any failure styling or configuring the action bar, including a missing one, is
            // ignored.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2B2A29")));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (Exception exc){}

        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = pref.edit();

        ivBack = (ImageView) findViewById(R.id.ivBack);
        seekBar1 = (SeekBar)findViewById(R.id.seekBar_timeoblink);
        seekBar1.setOnSeekBarChangeListener(this);

        seekBar2 = (SeekBar)findViewById(R.id.seekBar_numofblinks);
        seekBar2.setOnSeekBarChangeListener(this);

        simpleSwitch1 = (ToggleButton)findViewById(R.id.ringmode);
        simpleSwitch2 = (ToggleButton)findViewById(R.id.vibratemode);
        simpleSwitch3 = (ToggleButton)findViewById(R.id.silentemode);

        blinks = (TextView) findViewById(R.id.num_blinks);
        time = (TextView) findViewById(R.id.time);

        ring_switch = pref.getBoolean("rings",true);
        vibrate_switch = pref.getBoolean("vibrates",true);
        silent_switch = pref.getBoolean("silents",true);
        timetoblink = pref.getInt("blinktimes",300);
        noofblinks = pref.getInt("noofblinkss",3);

        // The slider listeners are already attached, so a progress change here runs
        // onProgressChanged, which fills the labels and stores the same values again. Sliders
        // count from zero: 300 ms is progress 200 and 3 blinks is progress 2.
        seekBar1.setProgress(timetoblink - 100);
        seekBar2.setProgress(noofblinks - 1);

        // setChecked does not fire click listeners, so restoring the toggles writes nothing; only
        // a tap stores a flag.
        simpleSwitch1.setChecked(ring_switch);
        simpleSwitch2.setChecked(vibrate_switch);
        simpleSwitch3.setChecked(silent_switch);

        simpleSwitch1.setOnClickListener(new RingSwitchClickListener());
        simpleSwitch2.setOnClickListener(new VibrateSwitchClickListener());
        simpleSwitch3.setOnClickListener(new SilentSwitchClickListener());

        //On Back Pressed
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the toggle after the tap has flipped it, so the stored value is the new state; commit
     * writes synchronously before returning.
     */
    class SilentSwitchClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            //Silent SharedPreference
            if(simpleSwitch3.isChecked()){
                editor.putBoolean("silents", true);
            }else{
                editor.putBoolean("silents", false);
            }
            editor.commit();
        }
    }

    /**
     * Same pattern as the silent toggle, for the "vibrates" key.
     */
    class VibrateSwitchClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            //Vibrate SharedPreference
            if(simpleSwitch2.isChecked()){
                editor.putBoolean("vibrates", true);
            }else{
                editor.putBoolean("vibrates", false);
            }
            editor.commit();
        }
    }

    /**
     * Same pattern as the silent toggle, for the "rings" key.
     */
    class RingSwitchClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            //Ring SharedPreference
            if(simpleSwitch1.isChecked()){
                editor.putBoolean("rings", true);
            }else{
                editor.putBoolean("rings", false);
            }
            editor.commit();
        }
    }

    //Posted with a 3 second delay; takes no action
    class FbShowRunnable implements Runnable{
        @Override
        public void run() {
            if(fbshow) {
            }
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Both sliders share this callback and are told apart by view id; any other id stores
        // nothing but still commits.
        switch (seekBar.getId()){
            case R.id.seekBar_timeoblink:
                // Progress 0 maps to 100 ms, so progress 200 stores 300 ms.
                timetoblink = progress + 100;
                time.setText(timetoblink +"ms");
                editor.putInt("blinktimes", timetoblink);
                break;

            case R.id.seekBar_numofblinks:
                // Progress 0 maps to one blink, so progress 2 stores 3.
                noofblinks = progress + 1;
                blinks.setText(noofblinks +" Blinks");
                editor.putInt("noofblinkss", noofblinks);
                break;
        }
        // Commits on every progress step, so a drag writes many times.
        editor.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume queues a run three seconds later on the activity's handler.
        handler.postDelayed(runnable,3000);
    }

    @Override
    public void onBackPressed() {
        // Set before posting so the queued run sees true.
        fbshow=true;
        handler.postDelayed(runnable,3000);
        super.onBackPressed();
    }
}
