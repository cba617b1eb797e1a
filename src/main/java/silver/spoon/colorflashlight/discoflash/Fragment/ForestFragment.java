/*
 * Runs a fast looping six-color animation as the layout background and starts, pauses or resumes
 * it through MainActivity's shared drawable field. onCreateView inflates the layout and calls
 * bindView. bindView builds the cycle, keeps it in colorCycle, stores a start task in forestC,
 * posts that task and calls timerFrag. onCreateView then sets back_gr according to
 * MainActivity.st. The static fields let timerFrag work on the latest view without an instance.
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

public class ForestFragment extends Fragment {

    private View view;
    public static ImageView back_gr;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    ImageView forestView;
    /**
     * Set to a ForestStartTask in bindView. Whenever it is posted, it starts whatever drawable the
     * shared MainActivity field holds at the moment it runs.
     */
    public static Runnable forestC;
    public static Animation animation;
    public static Handler forestH = new Handler();

    private void bindView(){
        forestH = new Handler();

        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        forestView = (ImageView) view.findViewById(R.id.forest);

        MainActivity.animationDrawable = new AnimationDrawable();

        Handler handler = new Handler();

        // Six frames of 200 ms each, so the colors loop every 1.2 seconds.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#44ef7d")), 200);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.GREEN), 200);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#1def27")), 200);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#7cad00")), 200);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#82ef00")), 200);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#c8ed2c")), 200);
        MainActivity.animationDrawable.setOneShot(false);
        forestC = new ForestStartTask();
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;

        // The same forestC task is posted here and again by timerFrag and by onCreateView when st
        // is 0. AnimationDrawable.start does nothing while the animation is already running, so
        // the extra posts do not restart it.
        handler.postDelayed(forestC, 10);

        timerFrag();
    }

    class ForestStartTask implements Runnable {
        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }
    }

    /**
     * Needs bindView to have set colorCycle, mlayout, back_gr and forestC. When MainActivity.flag
     * is true, it restores colorCycle, starts it and posts forestC. Otherwise it stops the cycle,
     * hides back_gr and swaps in a static background.
     */
    public static void timerFrag(){
        MainActivity.animationDrawable = colorCycle;
        if(MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            forestH.postDelayed(forestC, 10);
        }else{
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.stop();
            mlayout.setBackgroundResource(R.drawable.round_button_back);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forest, container, false);

// Binding view here
        bindView();

        // Only st values 0, 1 and 2 change back_gr; for 0 the cycle is also started at once and
        // again from forestC 10 ms later.
        if(MainActivity.st == 0){
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
            forestH.postDelayed(forestC, 10);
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
