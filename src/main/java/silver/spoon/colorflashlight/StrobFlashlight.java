/*
 * Runs a torch strobe through the legacy Camera API while a toggle is checked. Checking it starts
 * a runnable that reposts itself on a Handler and switches torch mode on and off in turn;
 * unchecking, pausing or going back removes that runnable, turns the torch off and queues a camera
 * release 500 ms later. The camera is opened on the first on-step, bound to a SurfaceView whose
 * destruction also releases it, and reopened after any release because the field is cleared.
 */
package silver.spoon.colorflashlight;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.io.IOException;

public class StrobFlashlight extends AppCompatActivity implements SurfaceHolder.Callback {

    private Camera camera;
    private Camera.Parameters parameters;
    private SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    private SharedPreferences.Editor editor;
    private SharedPreferences settingsValues;
    /**
     * isOn is the next step to perform: true means the next run turns the torch on. Restarting
     * does not reset it, so a strobe resumes in the phase where it stopped.
     */
    private Boolean isOn, isRunning;

    private long mLastClickTime = 0;
    ToggleButton blinklight;
    int offTimeValue = 50;
    int onTimeValue = 50;
    Handler mHandler;
    Runnable mRunnable;
    private int delay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strob_flashlight);

        settingsValues = getSharedPreferences("Settings", MODE_PRIVATE);
        editor = settingsValues.edit();

        bindview();
    }

    private void bindview(){
        blinklight = (ToggleButton)findViewById(R.id.blinklight);
        isRunning = false;
        isOn = true;
        // Read from the private "Settings" file, not the default preferences used by the other
        // settings screens; each unit is a tenth of a second.
        onTimeValue = settingsValues.getInt("onTimeValueFlashlight",3);
        offTimeValue = settingsValues.getInt("offTimeValueFlashlight",4);
        // Milliseconds that destroyCameraDelay waits before releasing the camera.
        delay = 500;

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        blinklight.setOnCheckedChangeListener(new BlinkCheckedListener());
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The preview is stopped before release, and the field is cleared so the camera is
        // opened again when needed.
        surfaceView.getHolder().removeCallback(this);
        if(camera!=null) {
            /* release the camera */
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    //android turn on light
    public void turnOnFlashLight()
    {
        try {
            /* only act if the device has a camera flash */
            if(deviceHasFlashlight()) {
            /* lazy load the camera */
                if(camera==null) {
                    // Any exception here, such as the camera being unavailable, is swallowed by
                    // the outer catch, leaving the torch off for this step.
                    camera = Camera.open();
                    try {
                        // A failure to bind the surface is only logged; the preview starts anyway.
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        Log.i("FlashlightActivity", exception.toString());
                        Log.i("FlashlightActivity", exception.getMessage());
                    }
                    camera.startPreview();
                }
            /* get the camera parameters */
                parameters = camera.getParameters();
            /* set flash modes*/
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            /* set camera parameters */
                camera.setParameters(parameters);
            }
        } catch(Exception e) { }
    }

    //android turn off light
    public void turnOffFlashLight() {
        if (camera != null) {
            try {
                parameters = camera.getParameters();
                // Switches off only a torch that is in torch mode; a null flash mode throws and is
                // swallowed, leaving the state unchanged.
                if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
            } catch (Exception e) {
            }
        }
    }

    //device has flash light return as boolean
    public Boolean deviceHasFlashlight() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ? true : false;
    }

    private void runStrob() {
        isRunning = true;
        if(mHandler!=null) {
            // Removing the old runnable keeps a second start, from onResume or a repeated check,
            // from running two strobes on the old and new Handler.
            mHandler.removeCallbacks(mRunnable);
        }
        mRunnable = new StrobRunnable();
        mHandler = new Handler();
        mHandler.post(mRunnable);
    }

    private class StrobRunnable implements Runnable {
        public void run() {
            if(isOn) {
                turnOnFlashLight();
            } else {
                turnOffFlashLight();
            }
            isOn = !isOn;
            // Reschedules itself until removeCallbacks. The light stays on for onTimeValue × 100 ms
            // and off for offTimeValue × 100 ms, so 3 and 4 give 300 ms on and 400 ms off.
            mHandler.postDelayed(this, (isOn ? offTimeValue : onTimeValue) * 100);
        }
    }

    /**
     * Releases without stopping the preview; the null check makes every call after the first do
     * nothing.
     */
    public void destroyCamera()
    {
        if(camera!=null) {
            camera.release();
            camera = null;
        }
    }

    public void destroyCameraDelay() {
        // Each call posts its own release on a new Handler and keeps no reference, so queued
        // releases are not cancelled; a strobe step afterwards reopens the camera.
        Handler handler = new Handler();
        handler.postDelayed(new DestroyCameraRunnable(), delay);
    }

    class DestroyCameraRunnable implements Runnable {
        @Override
        public void run() {
            destroyCamera();
        }
    }

    class BlinkCheckedListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(!isChecked)
            {
                // Removing the runnable before turning off stops a pending on-step from relighting
                // the torch.
                if(mHandler!=null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                isRunning = false;
                turnOffFlashLight();
                destroyCameraDelay();
            }else {
                // Without a flash the toggle stays checked but nothing runs.
                if(deviceHasFlashlight()) {
                    runStrob();
                }
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onResume() {
        super.onResume();
        isRunning = false;
        // A strobe that onPause stopped starts again while the toggle is still checked.
        if(blinklight.isChecked()) {
            runStrob();
        }
    }

    @Override
    public void onPause() {
        // Same stop sequence as unchecking the toggle, so the torch is off and the camera queued
        // for release while the screen is hidden.
        isRunning = false;
        if(mHandler!=null) {
            mHandler.removeCallbacks(mRunnable);
        }
        turnOffFlashLight();
        destroyCameraDelay();
        super.onPause();
    }

    @Override
    public void onStop() {
        isRunning = false;
        // Queues one more release; onPause has already stopped the strobe.
        destroyCameraDelay();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if(mHandler!=null) {
            mHandler.removeCallbacks(mRunnable);
        }
        isRunning = false;
        turnOffFlashLight();
        destroyCameraDelay();
        finish();
        super.onBackPressed();
    }
}
