package silver.spoon.colorflashlight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;

/**
 * Flashlight screen with three modes picked by flashType: steady torch, strobe, and a timed blink
 * sequence run on a background thread.
 */
public class MainActivity extends AppCompatActivity implements
		SurfaceHolder.Callback {
	private Boolean hasFlash;
	private boolean isFlashOn;
	private Camera camera;
	// starts true so the strobe can read it before the SOS thread has run
	private Boolean isOn = true;
	private Parameters parameters;
	private SharedPreferences.Editor editor;
	private SurfaceHolder surfaceHolder;
	SurfaceView surfaceView;
	ImageView btnSwitch, btn_color_schema, btn_settings, btn_simple, btn_sos;
	/**
	 * Static, so the chosen mode outlives this activity instance and is shared by every instance.
	 * It starts as "normal".
	 */
	public static String flashType = "normal";
	private Handler sosHandler;
	private Thread sosThread;
	/** Set in onPause when a strobe or SOS was running, so that onResume starts it again. */
	private boolean blinkOnResume;
	public boolean isInPause = true;
	private Boolean isRunning;
	private SharedPreferences settingsValues;
	Runnable mRunnable;
	Handler mHandler;
	/** Runs the delayed camera releases, so that onResume can drop those still pending. */
	private final Handler releaseHandler = new Handler();
	Parameters params;
	private SensorManager sensorManager;
	/**
	 * Durations in milliseconds slept between toggles. The light starts on, so even indexes are on
	 * periods and odd ones are off periods. The 54 entries (33 of 300 and 21 of 900) add up to
	 * 28,800 ms per full run.
	 */
	private int[] sosarray = { 300, 300, 300, 300, 300, 900, 900, 900, 900,
			900, 900, 900, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300,
			300, 900, 900, 900, 900, 900, 900, 900, 300, 300, 300, 300, 300,
			300, 300, 300, 300, 300, 300, 900, 900, 900, 900, 900, 900, 900,
			300, 300, 300, 300, 300, 300 };

	private Boolean sensorProximityOnOff;
	private ShakeEventListener shakeEventListener;
	/**
	 * Reset to 0 only when a run reaches the end of sosarray. A run stopped early resumes from the
	 * same index the next time.
	 */
	private int soscounter;
	private int delay = 500;
	int offTimeValue = 50;
	int onTimeValue = 50;

	// variables for Facebook Interstitial
	InterstitialAd interstitialAd;

	// variables for Admob InterstitialAd
	com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a flash, only the error dialog is shown and no button gets a listener.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		LoadFBInterestial();
		// Must be assigned before loadAdmobAd, which dereferences mInterstitialAdMob.
		mInterstitialAdMob = showAdmobFullAd();
		loadAdmobAd();

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		btn_color_schema = (ImageView) findViewById(R.id.btn_color_schema);
		btn_settings = (ImageView) findViewById(R.id.btn_settings);
		btn_simple = (ImageView) findViewById(R.id.btn_simple);
		btn_sos = (ImageView) findViewById(R.id.btn_sos);
		btnSwitch = (ImageView) findViewById(R.id.btnSwitch);
		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);

		if (!hasFlash) {
			AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
					.create();
			alert.setTitle("Error");
			alert.setMessage("Sorry, your device doesn't support flash light!");
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(MainActivity.this,FirstActivity.class);
					startActivity(intent);
				}
			});
			alert.show();
		} else {
			settingsValues = this.getSharedPreferences("Settings",
					MODE_PRIVATE);
			editor = settingsValues.edit();
			// Missing keys give 3 and 4. StrobeRunnable multiplies them by 100, so the default
			// strobe is on for 300 ms and off for 400 ms.
			onTimeValue = settingsValues.getInt(
					"onTimeValueFlashlight", 3);
			offTimeValue = settingsValues.getInt(
					"offTimeValueFlashlight", 4);
			delay = 500;
			getCamera();
			toggleButtonImage();

			btnSwitch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Dispatch by mode. The mode buttons below only set flashType; the light is
					// started and stopped here.
					if (flashType.equalsIgnoreCase("normal")) {
						Log.e("@@", "*****==" + isFlashOn);
							if (isFlashOn) {
								turnOffFlash();
							} else {
								turnOnFlash();
							}
					} else if (flashType.equalsIgnoreCase("sos")) {
						// In sos and strob modes, isFlashOn only tracks the button state. The
						// camera is opened lazily by turnOnFlashLight and released delay ms after
						// stopping.
						if (isFlashOn) {
							isFlashOn = false;
							toggleButtonImage();
							isRunning = false;
							if (sosHandler != null) {
								sosHandler.removeCallbacksAndMessages(null);
							}
							turnOffFlashLight();
							destroyCameraDelay();
						} else {
							if (deviceHasFlashlight()) {
								isFlashOn = true;
								toggleButtonImage();
								runningSOS();
							}
						}
					} else if (flashType.equalsIgnoreCase("strob")) {
						if (isFlashOn) {
							if (mHandler != null) {
								mHandler.removeCallbacks(mRunnable);
							}
							isFlashOn = false;
							toggleButtonImage();
							isRunning = false;
							turnOffFlashLight();
							destroyCameraDelay();
						} else {
							if (deviceHasFlashlight()) {
								isFlashOn = true;
								toggleButtonImage();
								runStrob();
							}
						}
					}

				}
			});

			btn_color_schema.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,
							ColorScreenActivity.class);
					startActivity(intent);
					ShowGoogleInterstitial();
				}
			});

			btn_settings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this,
							SettingsActivity.class);
					startActivity(intent);
					ShowGoogleInterstitial();
				}
			});

			btn_simple.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only changes the mode and icon; it does not start or stop the light.
					flashType = "strob";
					if (isFlashOn)
						btn_simple.setImageResource(R.drawable.flash_on);
					else
						btn_simple.setImageResource(R.drawable.flash_off);

					ShowGoogleInterstitial();
				}
			});

			btn_sos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					flashType = "sos";
					if (isFlashOn)
						btn_sos.setImageResource(R.drawable.sos_on);
					else
						btn_sos.setImageResource(R.drawable.sos_off);

					ShowGoogleInterstitial();
				}
			});

		}

	}

	private void LoadFBInterestial() {
		// Instantiate an InterstitialAd object.
		interstitialAd = new InterstitialAd(this,
				getString(R.string.interstitial_fb));
		// Shows the interstitial as soon as it has loaded.
		InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Do Nothing here
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Do Nothing here
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Do Nothing here
			}

			@Override
			public void onAdLoaded(Ad ad) {
				interstitialAd.show();

			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad has been clicked
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		};

		// Attach the listener and request an ad.
		interstitialAd
				.setAdListener(interstitialAdListener);
		interstitialAd.loadAd();

	}

	private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
		com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(
				MainActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {
				// Request the next ad once this one closes, so a later ShowGoogleInterstitial has
				// one ready.
				loadAdmobAd();
			}
		});
		return interstitialAd;
	}

	private void loadAdmobAd() {
		mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Does nothing when no ad has finished loading. The caller's navigation goes ahead either way.
	 */
	private void ShowGoogleInterstitial() {
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();
		}
	}

	/**
	 * If Camera.open fails (for example, the camera is held elsewhere), camera and params stay
	 * null. turnOnFlash and turnOffFlash then return without effect.
	 */
	private void getCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
				params = camera.getParameters();
			} catch (RuntimeException e) {

			}
		}
	}

	/**
	 * No-op when already on, so repeated calls never reapply torch mode. Parameters are fetched
	 * fresh each time rather than reusing the copy from getCamera.
	 */
	private void turnOnFlash() {
		if (!isFlashOn) {
			if (camera == null || params == null) {
				return;
			}
			params = camera.getParameters();
			params.setFlashMode(Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.startPreview();
			isFlashOn = true;
			// changing button/switch image
			toggleButtonImage();
		}

	}

	private void turnOffFlash() {
		if (isFlashOn) {
			if (camera == null || params == null) {
				return;
			}

			params = camera.getParameters();
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
			isFlashOn = false;

			// changing button/switch image
			toggleButtonImage();
		}
	}

	private void toggleButtonImage() {
		if (isFlashOn) {
			btnSwitch.setImageResource(R.drawable.on);
		} else {
			btnSwitch.setImageResource(R.drawable.off);
		}
	}

	/**
	 * Cancels any strobe already queued on the old handler before replacing it, so two loops never
	 * toggle at once.
	 */
	private void runStrob() {
		isRunning = true;
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		mRunnable = new StrobeRunnable();
		mHandler = new Handler();
		mHandler.post(mRunnable);
	}

	/**
	 * Clearing isRunning and waking the old thread from its sleep make any running blink loop exit
	 * before the new loop starts delay ms (500) later on a fresh thread.
	 */
	public void runningSOS() {
		isRunning = false;
		if (sosThread != null) {
			sosThread.interrupt();
		}
		sosHandler = new Handler();
		sosHandler.postDelayed(new StartSosThreadRunnable(), delay);
	}

	/**
	 * isOn is reset so every run begins with the light on.
	 */
	private void startThread() {
		isRunning = true;
		isOn = true;
		sosThread = new Thread(new SosBlinkRunnable());
		sosThread.start();
	}

	public void turnOnOffLight() {
		if (isOn) {
			turnOnFlashLight();
		} else {
			turnOffFlashLight();
		}
	}

	public void destroyCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Opens the camera and starts the preview only on first use; later calls just reapply torch
	 * mode. While the camera is held elsewhere it does nothing, and the next call tries again.
	 * Errors while setting parameters are ignored.
	 */
	public void turnOnFlashLight() {
		if (deviceHasFlashlight()) {
			if (camera == null) {
				getCamera();
				if (camera == null) {
					return;
				}
				try {
					camera.setPreviewDisplay(surfaceHolder);
				} catch (IOException e) {
					e.printStackTrace();
					Log.i("FlashlightActivity", e.toString());
					Log.i("FlashlightActivity", e.getMessage());
				}
				camera.startPreview();
			}

			try {
				parameters = camera.getParameters();
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			} catch (Exception x) {
			}
		}
	}

	public Boolean deviceHasFlashlight() {
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does not call super. It stops both effects, then relaunches FirstActivity with CLEAR_TASK,
	 * which removes this activity from the task.
	 */
	@Override
	public void onBackPressed() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		isRunning = false;
		turnOffFlashLight();
		destroyCameraDelay();
		Intent intent = new Intent(MainActivity.this, FirstActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Writes parameters only when the torch is on. Any failure, including a null flash mode, is
	 * swallowed, so this can be called from the blink thread without throwing.
	 */
	public void turnOffFlashLight() {
		try {
			if (camera != null) {
				parameters = camera.getParameters();
				if (parameters.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)) {
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
				}
			}
		} catch (Exception x) {
			// fail silently
		}
	}

	/**
	 * Release runs on the main thread delay ms later, unless onResume comes first. destroyCamera
	 * nulls the field, so the next turnOnFlashLight reopens the camera.
	 */
	private void destroyCameraDelay() {

		releaseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				destroyCamera();

			}
		}, delay);
		
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
		isInPause = true;
		// A running strobe or SOS stops here and starts again in onResume.
		blinkOnResume = isFlashOn && !flashType.equalsIgnoreCase("normal");
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		if (sosHandler != null) {
			sosHandler.removeCallbacksAndMessages(null);
		}
		isRunning = false;
		turnOffFlash();
		destroyCameraDelay();
		sensorOFF();

		
	}

	/**
	 * The immediate release below means the delayed destroyCamera finds camera null and does
	 * nothing.
	 */
	@Override
	public void onStop() {
		super.onStop();
		destroyCameraDelay();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * onPause and onStop release the camera, so it is opened again here, and a strobe or SOS that
	 * onPause stopped starts again through the switch. While the Settings
	 * screen's "auto" row is on, a shake taps the switch and the proximity sensor turns the torch
	 * off when covered and on when uncovered; sensorOFF undoes this in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!hasFlash) {
			return;
		}
		releaseHandler.removeCallbacksAndMessages(null);
		getCamera();
		if (blinkOnResume) {
			blinkOnResume = false;
			isFlashOn = false;
			btnSwitch.performClick();
		}
		if (new BooleanPrefs(this).getBoolean("auto")) {
			shakeEventListener = new ShakeEventListener();
			shakeEventListener.setShakeSpeed(10);
			shakeEventListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
				@Override
				public void onShake() {
					btnSwitch.performClick();
				}

				@Override
				public void ProximityON() {
					turnOffFlash();
				}

				@Override
				public void ProximityOFF() {
					turnOnFlash();
				}
			});
			sensorManager.registerListener(shakeEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
			sensorManager.registerListener(shakeEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
					SensorManager.SENSOR_DELAY_UI);
			sensorProximityOnOff = true;
		}
	}

	public void sensorOFF() {

		sensorManager.unregisterListener(shakeEventListener);
		sensorProximityOnOff = false;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceView.getHolder().removeCallback(this);
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
	}

	/**
	 * Runs off the main thread with one step per sosarray entry, toggling isOn after each sleep.
	 * It continues until the array ends or isRunning is cleared, then turns the torch off.
	 */
	class SosBlinkRunnable implements Runnable {

		@Override
		public void run() {
			while (isRunning) {

				turnOnOffLight();
				try {
					Thread.sleep(sosarray[soscounter]);
					soscounter++;
					if (soscounter == sosarray.length) {
						isRunning = false;
						soscounter = 0;
					}

				} catch (Exception ex) {
					Log.e("TAG", "exception: " + ex.getMessage());
					Log.e("TAG", "exception: " + ex.toString());
				}
				isOn = (isOn) ? false : true;
			}
			if (!isRunning) {
				turnOffFlashLight();
			}

		}

	}

	class StartSosThreadRunnable implements Runnable {

		@Override
		public void run() {
			startThread();

		}

	}

	/**
	 * Runs on the main thread via mHandler and reposts itself, so it keeps going until
	 * removeCallbacks(mRunnable). The on phase lasts onTimeValue * 100 ms and the off phase
	 * offTimeValue * 100 ms.
	 */
	class StrobeRunnable implements Runnable {

		@Override
		public void run() {
			if (isOn) {
				turnOnFlashLight();
			} else {
				turnOffFlashLight();
			}
			isOn = (isOn) ? false : true;
			mHandler.postDelayed(this, (isOn ? offTimeValue : onTimeValue) * 100);
		}

	}

}
