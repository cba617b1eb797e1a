/*
 * Fills the layout background with a looping five-color animation and starts, pauses or resumes it
 * through MainActivity's shared drawable field. onCreateView inflates the layout and calls
 * bindView. bindView builds the cycle, keeps it in colorCycle, posts a delayed start and calls
 * timerFrag. onCreateView then sets back_gr according to MainActivity.st. Because the fields are
 * static, timerFrag can act on the most recently created view without an instance.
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

public class FlameFragment extends Fragment {

    private View view;
    public static ImageView back_gr;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    ImageView flameView;
    public static Runnable flameC;
    public static Animation animation;
    /**
     * A new Handler replaces this one in every bindView; timerFrag and onCreateView post flameC on
     * it.
     */
    public static Handler flameH = new Handler();


    private void bindView(){
        flameH = new Handler();

        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        flameView = (ImageView) view.findViewById(R.id.flame);

        MainActivity.animationDrawable = new AnimationDrawable();

        Handler handler = new Handler();

        // Five frames of 800 ms give one full loop every 4 seconds, repeating because setOneShot
        // is false.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#efa106")), 800);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.YELLOW), 800);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ef841f")), 800);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.RED), 800);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#F9584A")), 800);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;

        // The 10 ms delay lets the start run on a later turn of the main thread's message loop,
        // after onCreateView has returned.
        handler.postDelayed(new FlameStartTask(), 10);

        timerFrag();

    }

    class FlameStartTask implements Runnable {

        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }

    }

    /**
     * Needs bindView to have set colorCycle, mlayout and back_gr. When MainActivity.flag is true,
     * it restores colorCycle as the shared drawable and the background and starts it. Otherwise it
     * stops the cycle, hides back_gr and swaps in a static background resource.
     */
    public static void timerFrag(){
        MainActivity.animationDrawable = colorCycle;
        if(MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            flameH.postDelayed(flameC, 10);
        }else{
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.stop();
            mlayout.setBackgroundResource(R.drawable.round_button_back);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_flame, container, false);

// Binding view here
        bindView();

        // Only st values 0, 1 and 2 change back_gr here; other values leave it as bindView and
        // timerFrag set it.
        if(MainActivity.st == 0){
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
            flameH.postDelayed(flameC, 10);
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
