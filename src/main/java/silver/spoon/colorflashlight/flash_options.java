/*
 * Hub screen that shows the battery level, stores call and SMS toggles and a battery threshold in
 * the default shared preferences, and opens three other activities. onCreate starts two
 * interstitial ad loads, reads the battery once through a one-shot receiver, asks for the listed
 * runtime permissions, then binds the views and restores the stored values. The Facebook
 * interstitial shows as soon as it loads, while the AdMob one shows only after a navigation tap
 * and reloads whenever it closes. Back always opens FirstActivity in a fresh task.
 */
package silver.spoon.colorflashlight;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class flash_options extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{

    private static final String TAG = "Main";
    ToggleButton call_switch, sms_switch;
    TextView setbattery, batteryPercent;
    SharedPreferences pref;
    Intent startIntent;
    SharedPreferences.Editor editor;
    Boolean sms, call;
    ImageView ivBack;
    ImageButton call_alert, sms_alerts, flashtest;
    SeekBar seekBar1;
    InterstitialAd interstitialAd;
    /**
     * Created by showAdmobFullAd and reused for every load and show.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    int get_battery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_options);

        LoadFBInterestial();
        // The field must be set before loadAdmobAd, which loads through it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        // The receiver is called on the main thread after onCreate returns, by which time editor
        // and batteryPercent, used in onReceive, are set.
        getBatteryPercentage();
        checkpermissions();

        ivBack = (ImageView) findViewById(R.id.ivBack);

        batteryPercent = (TextView) findViewById(R.id.tv_percentage);
        setbattery = (TextView) findViewById(R.id.set_battery);
        seekBar1 = (SeekBar) findViewById(R.id.seekBar_battery);
        seekBar1.setOnSeekBarChangeListener(this);

        call_switch = (ToggleButton) findViewById(R.id.simpleSwitch1);
        sms_switch = (ToggleButton) findViewById(R.id.simpleSwitch2);

        call_alert = (ImageButton) findViewById(R.id.callalert);
        sms_alerts = (ImageButton) findViewById(R.id.smsalert);
        flashtest = (ImageButton) findViewById(R.id.flashtest);

        //getSwitchStates
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = pref.edit();
        } catch (Exception exc) {
        }

        sms = pref.getBoolean("sms", true);
        call = pref.getBoolean("call", true);
        // The threshold defaults to 15 when never stored.
        get_battery = pref.getInt("battery", 15);

        // The slider listener is already attached, so a change of progress here runs
        // onProgressChanged, which fills the label and stores the same value again.
        seekBar1.setProgress(get_battery);
        call_switch.setChecked(call);
        sms_switch.setChecked(sms);
        // setChecked does not fire click listeners, so restoring writes nothing; only taps store
        // the flags.
        call_switch.setOnClickListener(new CallSwitchClickListener());
        sms_switch.setOnClickListener(new SmsSwitchClickListener());

        call_alert.setOnClickListener(new CallAlertClickListener());
        sms_alerts.setOnClickListener(new SmsAlertClickListener());
        flashtest.setOnClickListener(new FlashtestClickListener());

        //onBackpress
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //FacebookAds -> InterstitialAd
    private void LoadFBInterestial(){

        // The placement id comes from a string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad as soon as it loads; load errors are ignored, so the screen just
                // stays without it.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    //Admob -> InterstitialAd
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
        //--> AdMob InterstitalAd
        com.google.android.gms.ads.InterstitialAd mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Reloads after each close so the next navigation tap can show a fresh ad.
                loadAdmobAd();
            }
        });

        return mInterstitialAdMob;
    }

    //load Admob Ad
    private void loadAdmobAd() {
        AdRequest adRequestMob = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequestMob);
    }

    //show Google full screen ad
    private void ShowGoogleInterstitial() {
        // An ad that has not finished loading is skipped, so a tap then only navigates.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    private void getBatteryPercentage() {
        // Any registration failure is ignored, leaving the percentage label unset.
        try {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(new BatteryLevelReceiver(), iFilter);
        } catch (Exception exc) {
        }
    }

    class BatteryLevelReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means only the first delivered broadcast is handled, giving a
            // one-time reading.
            context.unregisterReceiver(this);
            int rawlevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int level = -1;
            // Missing extras default to -1 and leave level at -1, shown as "-1%". Otherwise
            // integer division truncates: level 45 of scale 50 gives 90, and 2 of 3 gives 66.
            if (rawlevel >= 0 && scale > 0) {
                level = (rawlevel * 100) / scale;
            }
            // Stored under "battery_slevel", separate from the "battery" threshold the slider
            // writes.
            editor.putInt("battery_slevel", level);
            editor.commit();
            batteryPercent.setText(level +"%");
        }
    }

    //CallSwitchClickListener
    class CallSwitchClickListener implements View.OnClickListener {
        /**
         * Reads the toggle after the tap has flipped it and commits the new state synchronously
         * under "call".
         */
        @Override
        public void onClick(View v) {
            //call SharedPreference
            if (call_switch.isChecked()) {
                editor.putBoolean("call", true);
            } else {
                editor.putBoolean("call", false);
            }
            editor.commit();
        }
    }

    //SmsSwitchClickListener
    class SmsSwitchClickListener implements View.OnClickListener {
        /**
         * Same as the call toggle, for the "sms" key.
         */
        @Override
        public void onClick(View v) {
            //SMS SharedPreference
            if (sms_switch.isChecked()) {
                editor.putBoolean("sms", true);
            } else {
                editor.putBoolean("sms", false);
            }
            editor.commit();
        }
    }

    //setOnClickListener -> Call Alert buton
    class CallAlertClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(flash_options.this, CallActvity_Settings.class));
            // The ad, if loaded, is requested after the new activity has been started.
            ShowGoogleInterstitial();
        }

    }

    //setOnClickListener -> SMS Alert button
    class SmsAlertClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent smsactivity = new Intent(flash_options.this, SmsAct_Settings.class);
            startActivity(smsactivity);
            ShowGoogleInterstitial();
        }
    }

    class FlashtestClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent flashintent = new Intent(flash_options.this, Flashtest_Check.class);
            startActivity(flashintent);
            ShowGoogleInterstitial();
        }
    }

    //setProgress changed
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress step is stored at once, including the one made by setProgress in
        // onCreate.
        setbattery.setText(progress + "%");
        editor.putInt("battery", progress);
        editor.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void checkpermissions() {
        String[] PERMISSIONS = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS,
                Manifest.permission.CAMERA
        };

        // All five are requested together whenever any one is missing; request code 1 identifies
        // the result.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null context or array, reports true without checking, since
        // those permissions are granted at install there; otherwise stops at the first one not
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        // An empty array also passes, since the loop finds nothing denied.
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent backtohome = new Intent(flash_options.this, FirstActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, which finishes this activity too, so
        // back from FirstActivity does not return here; super is never called.
        backtohome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backtohome);
    }
}
