/*
 * Flashes the camera torch in a fixed timed sequence while a toggle is checked. Checking the
 * toggle goes through runningSOS, which stops any older loop and, delay ms later on the main
 * thread, starts a background thread running SosBlinkRunnable. That loop flips the torch through
 * turnOnOffLight and sleeps for each sosarray entry in turn. The main thread and the blink thread
 * share isRunning, isOn, soscounter and camera, and every stop path ends the loop by clearing
 * isRunning.
 */
package silver.spoon.colorflashlight;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ToggleButton;

import java.io.IOException;

public class SOSFlashlight extends AppCompatActivity implements
		SurfaceHolder.Callback {

	SurfaceView surfaceView;
	ToggleButton soslight;
	private Camera camera;
	private Parameters parameters;
	private SurfaceHolder surfaceHolder;
	private Boolean isRunning;
	private Handler sosHandler;
	private Thread sosThread;
	/**
	 * Sleep times in ms, one per toggle. isOn starts true and flips after each sleep, so even
	 * indices time on phases and odd indices time off phases; the 54 entries add up to 28800 ms
	 * for one run.
	 */
	private int[] sosarray = { 300, 300, 300, 300, 300, 900, 900, 900, 900,
			900, 900, 900, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300,
			300, 900, 900, 900, 900, 900, 900, 900, 300, 300, 300, 300, 300,
			300, 300, 300, 300, 300, 300, 900, 900, 900, 900, 900, 900, 900,
			300, 300, 300, 300, 300, 300 };
	private Boolean isOn;
	private int soscounter;
	private int delay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sosflashlight);
		bindview();

	}

	private void bindview() {
		// isOn starts true so the first pass of a run turns the torch on; delay (500 ms) is used
		// both before a thread starts and before the camera is released.
		isRunning = false;
		isOn = true;
		soscounter = 0;
		delay = 500;
		// initialize
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		soslight = (ToggleButton) findViewById(R.id.soslight);
		soslight.setOnCheckedChangeListener(new SosToggleListener());
	}

	/**
	 * Unchecking drops a start still pending, stops the loop at its next check and releases the
	 * camera delay ms later. Checking starts a new run only if the device reports a flash.
	 */
	class SosToggleListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (!isChecked) {
				isRunning = false;
				if (sosHandler != null) {
					sosHandler.removeCallbacksAndMessages(null);
				}
				// The torch goes off at once, because the loop may still be sleeping for up to 900
				// ms before it sees isRunning.
				turnOffFlashLight();
				destroyCameraDelay();
			} else {
				if (deviceHasFlashlight()) {
					runningSOS();
				}
			}
		}
	}

	/**
	 * isRunning is cleared and the older thread woken from its sleep, so an older loop exits
	 * before the new thread starts after delay ms.
	 */
	public void runningSOS() {
		isRunning = false;
		if (sosThread != null) {
			sosThread.interrupt();
		}
		sosHandler = new Handler();
		sosHandler.postDelayed(new StartSosThreadRunnable(), delay);
	}

	class StartSosThreadRunnable implements Runnable {

		@Override
		public void run() {
			startThread();

		}

	}

	private void startThread() {
		isRunning = true;
		isOn = true;

		sosThread = new Thread(new SosBlinkRunnable());
		sosThread.start();

	}

	public void destroyCameraDelay() {

		// Each call posts on a new Handler tied to the calling thread's looper, here the main
		// thread, so the release runs delay ms later on that thread.
		new Handler().postDelayed(new DestroyCameraRunnable(), delay);
	}

	class DestroyCameraRunnable implements Runnable {

		@Override
		public void run() {

			destroyCamera();

		}

	}

	class SosBlinkRunnable implements Runnable {

		@Override
		public void run() {
			while (isRunning) {

				turnOnOffLight();
				try {
					// runningSOS interrupts this sleep: the exception is logged, soscounter is not
					// advanced, isOn still flips, and the while check then sees isRunning false
					// and exits.
					Thread.sleep(sosarray[soscounter]);
					soscounter++;
					// After the last entry (index 53) the counter wraps to 0 and the run ends, so
					// one checked toggle plays the sequence once.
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
			// isRunning is read again here, so if a newer run has already set it true, this thread
			// leaves the torch to that run.
			if (!isRunning) {
				turnOffFlashLight();
			}

		}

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

	public void turnOnFlashLight() {
		if (deviceHasFlashlight()) {
			if (camera == null) {
				// Opened on the blink thread at the first on phase of a run, or again after
				// destroyCamera or surfaceDestroyed has cleared the field.
				camera = Camera.open();
				try {
					camera.setPreviewDisplay(surfaceHolder);
				} catch (IOException e) {
					e.printStackTrace();
					Log.i("FlashlightActivity", e.toString());
					Log.i("FlashlightActivity", e.getMessage());
				}
				camera.startPreview();
			}

			// Torch mode is set on every on phase, even when the camera was already open; failures
			// here are ignored.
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

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Removes the callback so no further surface events arrive for this activity, and clears the
	 * released camera so that it is opened again when needed.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceView.getHolder().removeCallback(this);
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public boolean isNavigationBarAvailable() {
		// True unless the device reports both a HOME and a BACK key; with both present the system
		// bars stay as they are.
		return (!(KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME) && KeyCharacterMap
				.deviceHasKey(KeyEvent.KEYCODE_BACK)));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus && isNavigationBarAvailable()) {
			int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(flags);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		isRunning = false;
		// A run that onPause stopped starts again while the toggle is still checked.
		if (soslight.isChecked()) {
			runningSOS();
		}
	}

	/**
	 * A start still pending is dropped. The blink loop notices isRunning only after its current
	 * sleep, up to 900 ms, and then turns the torch off itself.
	 */
	@Override
	public void onPause() {

		isRunning = false;
		if (sosHandler != null) {
			sosHandler.removeCallbacksAndMessages(null);
		}
		// onStop posts a second release; destroyCamera checks for null, so whichever runs later
		// does nothing.
		destroyCameraDelay();
		super.onPause();
	}

	@Override
	public void onStop() {
		isRunning = false;
		destroyCameraDelay();
		super.onStop();

	}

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

	@Override
	public void onBackPressed() {
		isRunning = false;
		turnOffFlashLight();
		destroyCameraDelay();
		super.onBackPressed();
	}
}
