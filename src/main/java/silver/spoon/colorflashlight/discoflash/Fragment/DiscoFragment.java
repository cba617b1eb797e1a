/*
 * Shows a looping full-background color animation and an animated ball image, and pauses or
 * resumes both through MainActivity's shared drawable fields. onCreateView inflates the layout and
 * calls bindView. bindView builds the color cycle, keeps it in colorCycle, starts the ball frames,
 * posts a delayed start of the cycle and then calls timerFrag. onCreateView then adjusts back_gr
 * according to MainActivity.st. The static view fields are overwritten on every onCreateView, so
 * timerFrag acts on the most recently created view. A camera torch toggle, driven by a reposting
 * Handler task, sits alongside.
 */
package silver.spoon.colorflashlight.discoflash.Fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import silver.spoon.colorflashlight.R;
import silver.spoon.colorflashlight.discoflash.MainActivity;

public class DiscoFragment extends Fragment {

    public static LinearLayout mlayout;
    /**
     * Holds this fragment's own color cycle, because other fragments replace
     * MainActivity.animationDrawable; timerFrag restores the shared field from here.
     */
    public static AnimationDrawable colorCycle;
    private View view;
    private Camera camera;
    public static ImageView back_gr;
    public static ImageView disco;

    private Handler mHandler;
    Runnable blinkTask;
    Camera.Parameters parameters;
    /**
     * Records whether the torch was last switched on, so each toggle knows which way to go and the
     * on and off methods ignore repeated calls.
     */
    private boolean isLighOn;

    private void bindView(){
        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        disco = (ImageView) view.findViewById(R.id.disco);

        MainActivity.animationDrawable = new AnimationDrawable();
        MainActivity.animationDrawable_anim = new AnimationDrawable();

        Handler handler = new Handler();

        // Fourteen frames of 1000 ms each make one full loop 14 seconds long, and
        // setOneShot(false) makes it repeat.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#e573ff")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#35ff16")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#68ffff")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#8084bc")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#bc3b31")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#b1bc32")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#59bcbc")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#23aeff")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff8000")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#0035ff")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#e900ff")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff097c")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff013c")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#fff500")), 1000);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;

        disco.setBackgroundResource(R.drawable.anim_frame_ball);
        // The cast only works if anim_frame_ball is an animation drawable resource; any other
        // drawable throws ClassCastException here.
        MainActivity.animationDrawable_anim = (AnimationDrawable) disco.getBackground();
        MainActivity.animationDrawable_anim.start();

        // The posted task runs on a later turn of the main thread's message loop, after
        // onCreateView has returned the view.
        handler.postDelayed(new DiscoStartTask(), 10);

        timerFrag();
    }

    class DiscoStartTask implements Runnable {
        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }
    }


    /**
     * The toggle runs every delayMillis ms after a first delay of 10 ms. The task reposts itself,
     * so it keeps running until it is removed from mHandler.
     */
    private void blink(int delayMillis) {
        blinkTask = new Runnable() {
            @Override
            public void run() {
                // Each tick queues one toggle and schedules the next tick. With delayMillis 500,
                // the torch changes state about every 500 ms, giving a full on-off period of 1000
                // ms.
                mHandler.post(new BlinkToggle());
                mHandler.postDelayed(blinkTask, delayMillis);
            }

            class BlinkToggle implements Runnable {
                @Override
                public void run() {
                    if(isLighOn){
                        turnOffFlash();
                    }else
                        turnOnFlash();
                }
            }
        };
        mHandler.postDelayed(blinkTask, 10);
    }

    /**
     * Reads only static fields, so bindView must have run first to set colorCycle, disco, mlayout
     * and back_gr. When MainActivity.flag is true, it reattaches colorCycle and starts both
     * animations. Otherwise it stops them, hides back_gr and puts a static background in place of
     * the cycle.
     */
    public static void timerFrag(){
        MainActivity.animationDrawable = colorCycle;
        MainActivity.animationDrawable_anim = (AnimationDrawable) disco.getBackground();
        if(MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            MainActivity.animationDrawable_anim.start();
        }else{
            MainActivity.animationDrawable.stop();
            MainActivity.animationDrawable_anim.stop();
            back_gr.setVisibility(View.INVISIBLE);
            mlayout.setBackgroundResource(R.drawable.round_button_back);
        }
    }


    private void turnOffFlash() {
        if (isLighOn) {
            Log.i("info", "torch is turn off!");

            // The parameters are read, changed and written back as a whole, and the preview is
            // stopped only after the flash mode is off.
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            isLighOn = false;
        }
    }

    private void turnOnFlash() {
        if (!isLighOn) {
            Log.i("info", "torch is turn on!");

            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
            isLighOn = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_disco, container, false);

        // Binding view here
        bindView();

        // Only st values 0, 1 and 2 change back_gr; any other value leaves the views as bindView
        // and timerFrag set them.
        if(MainActivity.st == 0){
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
            MainActivity.animationDrawable_anim.start();
            MainActivity.st = 0;
        }else if(MainActivity.st == 1){
            back_gr.setVisibility(View.VISIBLE);
            back_gr.setBackgroundResource(R.drawable.round_main);
            MainActivity.st = 1;
        }else if(MainActivity.st == 2){
            back_gr.setVisibility(View.VISIBLE);
            back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
            MainActivity.st = 2;
        }

        // Returning the core view
        return view;
    }

}
