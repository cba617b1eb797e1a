/*
 * Shows a pager page whose background loops through fifteen solid colors, one second each, while
 * an image on top plays the frame animation from anim_frame_christmas. bindView publishes both
 * through MainActivity.animationDrawable and animationDrawable_anim, keeps the color cycle in the
 * static colorCycle, and calls the static timerFrag, which points MainActivity back at this page's
 * drawables and starts or stops both by MainActivity.flag. onCreateView then uses MainActivity.st
 * to pick how back_gr looks.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import silver.spoon.colorflashlight.R;
import silver.spoon.colorflashlight.discoflash.MainActivity;

public class ChristmasFragment extends Fragment {
    /**
     * Static so timerFrag can reach them; each onCreateView overwrites them with the newest view's
     * widgets, and timerFrag throws a NullPointerException if called before the first bindView.
     */
    public static ImageView back_gr;
    public static ImageView christmas;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    private View view;

    private void bindView() {
        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        christmas = (ImageView) view.findViewById(R.id.christmas);
        MainActivity.animationDrawable = new AnimationDrawable();
        // This empty drawable is replaced by the image's background a few lines below, so only the
        // resource animation is ever started.
        MainActivity.animationDrawable_anim = new AnimationDrawable();
        Handler handler = new Handler();
        // Fifteen frames of 1000 ms make a 15 s loop, repeated because one-shot is turned off
        // below.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#bc5928")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#bc827d")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#6aa3bc")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#8563bc")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#4e2cbc")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#bc4c9a")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#EE002F")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#7404AD")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#FFA500")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#C9F600")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#009F99")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#083AAE")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#3109B2")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#7104AD")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#870087")), 1000);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;
        christmas.setBackgroundResource(R.drawable.anim_frame_christmas);
        // The cast requires anim_frame_christmas to inflate to an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        MainActivity.animationDrawable_anim = (AnimationDrawable) christmas.getBackground();
        MainActivity.animationDrawable_anim.start();
        // Starts whatever MainActivity.animationDrawable holds after 10 ms on this thread's
        // looper, which may be another page's cycle if that page bound its view in between.
        handler.postDelayed(new StartAnimationRunnable(), 10);
        timerFrag();
    }

    public static void timerFrag() {
        MainActivity.animationDrawable = colorCycle;
        // Reads the image's current background on each call, so the shared reference follows the
        // newest christmas view.
        MainActivity.animationDrawable_anim = (AnimationDrawable) christmas.getBackground();
        // Restoring colorCycle as background undoes the off branch's round_button_back before the
        // color cycle and the overlay animation are restarted.
        if (MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            MainActivity.animationDrawable_anim.start();
            return;
        }
        back_gr.setVisibility(View.INVISIBLE);
        // The background is swapped before the stops, but the stop still reaches colorCycle
        // because MainActivity.animationDrawable was set to it above.
        mlayout.setBackgroundResource(R.drawable.round_button_back);
        MainActivity.animationDrawable.stop();
        MainActivity.animationDrawable_anim.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_christmas, container, false);
        bindView();
        // st 0 also starts the overlay animation; 1 and 2 only show back_gr and leave both
        // animations to timerFrag and the posted start.
        if (MainActivity.st == 0) {
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
            MainActivity.animationDrawable_anim.start();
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

    class StartAnimationRunnable implements Runnable {
        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }
    }
}
