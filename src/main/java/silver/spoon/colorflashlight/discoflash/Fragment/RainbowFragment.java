/*
 * Runs a looping seven-color background animation for one page and keeps it in step with on/off
 * and display state held in MainActivity. onCreateView inflates the layout and calls bindView,
 * which builds the AnimationDrawable, sets it as mlayout's background, keeps it in colorCycle,
 * schedules a start and then calls timerFrag. timerFrag reads MainActivity.flag to either run the
 * animation or stop it behind a static background, after which MainActivity.st decides how back_gr
 * is shown. The view fields are static, so timerFrag always acts on the views of the instance
 * whose bindView ran last.
 */
package silver.spoon.colorflashlight.discoflash.Fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import silver.spoon.colorflashlight.R;
import silver.spoon.colorflashlight.discoflash.MainActivity;

public class RainbowFragment extends Fragment {
    public static ImageView back_gr;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    ImageView rainbow;
    private View view;
    public static Animation animation;
    public static Handler rainbowH = new Handler();
    public static Runnable rainbowC;

    private void bindView() {
        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        rainbow = (ImageView) view.findViewById(R.id.rainbow);
        // MainActivity.animationDrawable is shared by all fragments. Each bindView replaces it, and
        // each static timerFrag points it back at its own page's colorCycle.
        MainActivity.animationDrawable = new AnimationDrawable();
        final Handler handler = new Handler();
        // Each frame lasts 1000 ms, so the seven colors make a 7-second cycle, and
        // setOneShot(false) repeats it.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#7825af")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#5b1aaf")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#231eaf")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#7fff50")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#e8ff3e")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#d69d37")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#d61d1a")), 1000);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        // colorCycle keeps this page's drawable after another page overwrites the shared field, so
        // timerFrag can point MainActivity back at it.
        colorCycle = MainActivity.animationDrawable;
        // The start is posted with a 10 ms delay, so it runs after this method and onCreateView
        // have returned.
        handler.postDelayed(new RainbowStartRunnable(), 10);
        // timerFrag runs before onCreateView checks st, so when flag is false the static
        // background is already in place by then.
        timerFrag();
    }


    /**
     * Call only after bindView, which is the only place back_gr, mlayout and the drawable are
     * assigned. The off branch swaps the background to a static resource, detaching the animation,
     * and the on branch reattaches it.
     */
    public static void timerFrag() {
        MainActivity.animationDrawable = colorCycle;
        if (MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            rainbowH.postDelayed(rainbowC, 10);
        } else {
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.stop();
            mlayout.setBackgroundResource(R.drawable.round_button_back);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rainbow, container, false);
        bindView();
        // st 0 hides back_gr and starts the animation. 1 and 2 show back_gr with one of two fixed
        // drawables, and any other value leaves back_gr as the layout defines it.
        if (MainActivity.st == 0) {
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
            rainbowH.postDelayed(rainbowC, 10);
            MainActivity.st = 0;
        } else if (MainActivity.st == 1) {
            back_gr.setVisibility(View.VISIBLE);
            back_gr.setBackgroundResource(R.drawable.round_main);
            MainActivity.st = 1;
        } else if (MainActivity.st == 2) {
            back_gr.setVisibility(View.VISIBLE);
            back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
            MainActivity.st = 2;
        }
        return view;
    }

    /**
     * run reads the shared field when it fires, so if another page's bindView replaced it within
     * the 10 ms, that page's drawable is started instead.
     */
    class RainbowStartRunnable implements Runnable {
        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }
    }
}
