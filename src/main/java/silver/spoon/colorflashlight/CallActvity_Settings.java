/*
 * Settings screen for the call blink alert. On creation it loads three boolean switches and two
 * integers from the default SharedPreferences. The switches are ring, vibrate and silent, each
 * defaulting to true; the integers are blinktime (default 300) and noofblinks (default 3). It puts
 * these on two seek bars and three toggle buttons. Every later change is written straight back
 * under the same key with a synchronous commit. The seek bars hold offset values: each stored
 * number is shifted down when loaded and shifted back up in onProgressChanged.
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

public class CallActvity_Settings extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
	boolean fbshow = false;
	Handler handler = new Handler();
	TextView blinks,time;
	SeekBar seekBar1,seekBar2;
	/**
	 * These match the fallbacks used when reading the preferences in onCreate.
	 */
	int noofblinks = 3,timetoblink=300;
	ArrayAdapter<String> dataAdapter;
	ToggleButton simpleSwitch1,simpleSwitch2,simpleSwitch3;
	Boolean ring_switch,silent_switch,vibrate_switch;
	SharedPreferences pref;
	/**
	 * One editor is shared by every listener, and each listener commits after its put, so nothing
	 * is left pending between events.
	 */
	SharedPreferences.Editor editor;
	Runnable runnable = new Runnable() {

		public void run() {
			try {
				if (fbshow) {
				}
			} catch (Exception e) {
			}
		}



	};
	ImageView ivBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_actvity__settings);
		try {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#2B2A29")));

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		} catch (Exception e) {
		}
		pref= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = pref.edit();
		seekBar1 = (SeekBar) findViewById(R.id.seekBar_timeoblink);
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar_numofblinks);
		seekBar2.setOnSeekBarChangeListener(this);
		simpleSwitch1 = (ToggleButton) findViewById(R.id.ringmode);
		simpleSwitch2 = (ToggleButton) findViewById(R.id.vibratemode);
		simpleSwitch3 = (ToggleButton) findViewById(R.id.silentemode);
		ivBack=(ImageView)findViewById(R.id.ivBack);
		blinks = (TextView) findViewById(R.id.num_blinks);
		time = (TextView) findViewById(R.id.time);
				ring_switch = pref.getBoolean("ring",true);
				vibrate_switch = pref.getBoolean("vibrate",true);
				silent_switch = pref.getBoolean("silent",true);
				timetoblink= pref.getInt("blinktime",300);
				noofblinks = pref.getInt("noofblinks",3);
				// Progress is the stored value minus its offset, so a blinktime of 300 gives
				// progress 200. When this changes the bar, SeekBar calls onProgressChanged, which
				// fills the labels and writes the value back. That is why blinks, time and editor
				// must already be set at this point.
				seekBar1.setProgress(timetoblink-100);
				seekBar2.setProgress(noofblinks-1);
				simpleSwitch1.setChecked(ring_switch);
		simpleSwitch2.setChecked(vibrate_switch);
		simpleSwitch3.setChecked(silent_switch);
		simpleSwitch1.setOnClickListener(new RingSwitchListener());
		simpleSwitch2.setOnClickListener(new VibrateSwitchListener());
		simpleSwitch3.setOnClickListener(new SilentSwitchListener());
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();

			}
		});
	}
	/**
	 * Stores the toggle's state after the click has flipped it, so isChecked already holds the new
	 * choice.
	 */
	class RingSwitchListener implements View.OnClickListener {

		public void onClick(View v) {
			if(simpleSwitch1.isChecked()){
				editor.putBoolean("ring",true);
			}else {
					editor.putBoolean("ring",false);
				}

			editor.commit();
			}
	}
	class VibrateSwitchListener implements View.OnClickListener {

		public void onClick(View v) {
			if(simpleSwitch2.isChecked()){
				editor.putBoolean("vibrate",true);
			}else {
				editor.putBoolean("vibrate",false);
			}
			editor.commit();
		}
	}
	class SilentSwitchListener implements View.OnClickListener {

		public void onClick(View v) {
			if(simpleSwitch3.isChecked()){
				editor.putBoolean("silent",true);
			}else {
				editor.putBoolean("silent",false);
			}
			editor.commit();
		}
	}
	@Override
	public void onBackPressed() {
		fbshow = true;
		handler.postDelayed(runnable, 4000);


		super.onBackPressed();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Maps progress back to the stored value. Blinks use an offset of 1, so progress 0 stores
		// 1 blink; time uses an offset of 100, so progress 200 stores 300 ms.
		switch (seekBar.getId()){
			case R.id.seekBar_numofblinks:
				noofblinks=progress+1;
				blinks.setText(noofblinks+" Blinks");
				editor.putInt("noofblinks",noofblinks);
				break;
			case R.id.seekBar_timeoblink:
				timetoblink=progress+100;
				time.setText(timetoblink+"ms");
				editor.putInt("blinktime",timetoblink);
				break;
		}
		// Commits on every change, including each step while the bar is dragged and the calls made
		// by setProgress in onCreate.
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
		handler.postDelayed(runnable, 3000);

	}
	}
