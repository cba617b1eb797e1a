/*
 * Test screen for the flash strobe: two seek bars set a blink count and a delay, held only in
 * fields, and Submit runs one strobe sequence with them on the camera torch. A click checks for a
 * flash feature, opens the camera, resets count and calls flash. flash starts StrobeRunnable on
 * mHander, and each run toggles the torch through turnOnFlash or turnOffFlash, then re-posts
 * itself after delaytime. The sequence stops itself and releases the camera once count reaches
 * twice numbofblink. onBackPressed and onDestroy also release the camera.
 */
package silver.spoon.colorflashlight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Flashtest_Check extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
	TextView blinks,time;
	SeekBar seekBar1,seekBar2;
	private boolean hasFlash;
	Intent intent;
	StringBuilder result;
	private Button btnSubmit;
	/**
	 * count is the number of torch toggles in the current run; delaytime is the gap between
	 * toggles in milliseconds.
	 */
	long count=0, delaytime = 300;
	String noofblinks, timetoblink;
	boolean fbshow = false;
	Boolean silent,vibrate,ring,call,sms;
	SharedPreferences pref;
	String flashtype="1";
	SharedPreferences.Editor editor;
	Handler handler = new Handler();
	// flash turned on?
	private boolean isFlashOn;

	private boolean mSwap = true;
	Runnable runnable = new Runnable() {

		public void run() {
			try {
				if (fbshow) {
				}
			} catch (Exception e) {
			}
		}


	};
	/**
	 * Blinks per run. Each blink is one on and one off toggle, so a run makes twice this many
	 * toggles.
	 */
	long numbofblink = 4;

	private boolean isFlashblinking = true;
	private boolean mActive = false;
	private Handler mHander = new Handler();
	private final Runnable mRunnable = new StrobeRunnable();

	private LinearLayout nativeAdContainer;
	private Camera camera;
	Camera.Parameters params;

	AudioManager myAudioManager;
	ImageView ivBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashtest__check);
		count = 0;
		ivBack=(ImageView)findViewById(R.id.ivBack);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar_timeoblink);
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar_numofblinks);
		seekBar2.setOnSeekBarChangeListener(this);
		blinks = (TextView) findViewById(R.id.num_blinks);
		time = (TextView) findViewById(R.id.time);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		isConnectingToInternet();
		try {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#2B2A29")));

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		} catch (Exception e) {
		}
		btnSubmit.setOnClickListener(new SubmitClickListener());
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();

			}
		});

	}
	class SubmitClickListener implements View.OnClickListener {

		public void onClick(View v) {
			try {
				hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH);
				if (!hasFlash) {

					// device doesn't support flash: show alert message
					final AlertDialog alert = new AlertDialog.Builder(
							Flashtest_Check.this).create();
					alert.setTitle("ALert-Message");
					alert.setMessage("Sorry, your device doesn't support flash light!");
					alert.setButton("OK", new AlertOkListener());
					alert.show();
				}
			} catch (Exception e) {

			}


			try {
				camera = Camera.open();
				params = camera.getParameters();
			} catch (Exception e) {
			}
			// Resetting count lets each Submit run a full sequence, since a finished run leaves it
			// at its limit.
			count=0;
			flash();
		}
		class AlertOkListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {

				return;

			}

		}
	}
	public void flash() {
		try {
			hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_FLASH);
			if (hasFlash) {

				getCamera();
				startStrobe();

			} else {

				final AlertDialog alert = new AlertDialog.Builder(
						getApplicationContext()).create();
				alert.setTitle("Message");
				alert.setMessage("Sorry, your device doesn't support flash light!");
				alert.setButton("OK", new FlashAlertOkListener());
				alert.show();
				return;
			}
		} catch (Exception e) {

		}

	}
	class FlashAlertOkListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {

			return;

		}

	}

	/**
	 * Opens the camera only when none is held. A failed open leaves camera and params null, which
	 * turnOnFlash and turnOffFlash check before use.
	 */
	private void getCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
				params = camera.getParameters();
			} catch (RuntimeException e) {
			} catch (Exception e) {
			}
		}
	}

	private void turnOnFlash() {
		try {
			if (!isFlashOn) {
				if (camera == null || params == null) {
					return;
				}

				// Parameters are read again from the camera each time rather than reused from the
				// cached params. Every branch below sets FLASH_MODE_TORCH, so flashtype does not
				// change the mode.
				params = camera.getParameters();
				if (flashtype.equals("2")) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				} else {
					if (flashtype.equals("3")) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					} else {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					}
				}
				camera.setParameters(params);
				camera.startPreview();
				// Set only after the camera calls succeed. If one throws, isFlashOn keeps its old
				// value and the next tick tries to turn the torch on again.
				isFlashOn = true;
			}
		} catch (Exception e) {
		}
	}

	private void turnOffFlash() {
		try {
			if (isFlashOn) {
				if (camera == null || params == null) {
					return;
				}

				params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(params);
				camera.stopPreview();

				isFlashOn = false;

			}
		} catch (Exception e) {
		}
	}

	private void startStrobe() {
		try {
			mActive = true;
			mHander.post(mRunnable);
		} catch (Exception e) {
		}
	}


	@Override
	public void onBackPressed() {
		fbshow = true;
		handler.postDelayed(runnable, 3000);

		super.onBackPressed();
		// Runs after the activity starts finishing. If Submit was never pressed, camera is null
		// and the exception is swallowed.
		try {
			camera.stopPreview();
			camera.release();
		} catch (Exception e) {
		}
	}

	class StrobeRunnable implements Runnable {

		@Override
		public void run() {

			if (mActive) {
				// With the defaults, 4 blinks and 300 ms: the first run is immediate and turns the
				// torch on with count 1. Runs at 300 to 2100 ms bring count to 8, ending with the
				// torch off. The run at 2400 ms sees 8 >= 8 and stops.
				if (count >= (numbofblink * 2)) {
					try {
						mHander.removeCallbacks(mRunnable);
						camera.stopPreview();
						camera.release();
					} catch (Exception e) {
					}
					// The sequence ends here; the next Submit opens the camera again.
					return;
				} else {
					count++;
				}
				if (isFlashOn) {
					turnOffFlash();
				} else {
					turnOnFlash();
				}
				try {
					// delaytime and numbofblink are read on every run, so moving a seek bar during
					// a sequence changes the remaining gaps and the stopping point.
					mHander.postDelayed(mRunnable, delaytime);
				} catch (Exception e) {
				}
			}
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		mHander.removeCallbacks(mRunnable);
		try {
			camera.stopPreview();
			camera.release();
		} catch (Exception e) {
		}
	}



	/**
	 * Checking for all possible internet providers
	 * **/
	public boolean isConnectingToInternet() {
		// Returns true at the first network found in the CONNECTED state. A missing service, a
		// null array or no connected network all give false.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Blinks use an offset of 1 and delay an offset of 10, so progress 0 means one blink with
		// toggles 10 ms apart. The values stay only in fields and are not written to preferences.
		switch (seekBar.getId()){
			case R.id.seekBar_numofblinks:
				blinks.setText(progress+1+"blinks");
				numbofblink=progress+1;
				break;
			case R.id.seekBar_timeoblink:
				time.setText(progress+10+"ms");
				delaytime=progress+10;
				break;
		}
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
