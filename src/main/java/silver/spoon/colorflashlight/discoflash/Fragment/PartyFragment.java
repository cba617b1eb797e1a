/*
 * Combines a looping fourteen-color background with a continuously rotating disco image, and
 * starts, pauses or resumes both through MainActivity's shared drawable field. onCreateView
 * inflates the layout and calls bindView. bindView builds the color cycle, keeps it in colorCycle,
 * starts the rotation, posts a delayed start of the cycle and calls timerFrag. onCreateView then
 * sets back_gr according to MainActivity.st. The static view and animation fields let timerFrag
 * act on the latest view without an instance.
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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import silver.spoon.colorflashlight.R;
import silver.spoon.colorflashlight.discoflash.MainActivity;

public class PartyFragment extends Fragment {

    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    private View view;
    public static ImageView back_gr;
    public static ImageView disco;
    /**
     * Shared with timerFrag so it can restart the same rotation on the disco image after a pause.
     */
    public static Animation animation;

    private void bindView(){
        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        disco = (ImageView) view.findViewById(R.id.disco);

        MainActivity.animationDrawable = new AnimationDrawable();

        Handler handler = new Handler();

        // Fourteen frames of 500 ms each give a full color loop every 7 seconds, repeating because
        // setOneShot is false.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#e573ff")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#35ff16")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#68ffff")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#8084bc")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#bc3b31")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#b1bc32")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#59bcbc")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#23aeff")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff8000")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#0035ff")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#e900ff")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff097c")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff013c")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#fff500")), 500);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;

        // The rotate resource is loaded and set to repeat without end, so the image keeps spinning
        // until timerFrag calls clearAnimation.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animation.setRepeatCount(Animation.INFINITE);
        disco.startAnimation(animation);

        // The delayed start runs on a later turn of the main thread's message loop, after
        // onCreateView has returned the view.
        handler.postDelayed(new PartyStartTask(), 10);

        timerFrag();
    }

    class PartyStartTask implements Runnable {
        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }
    }

    /**
     * Needs bindView to have set colorCycle, animation, disco, mlayout and back_gr. When
     * MainActivity.flag is true, it restores colorCycle and restarts both the rotation and the
     * color cycle. Otherwise it clears the rotation, stops the cycle, hides back_gr and swaps in a
     * static background.
     */
    public static void timerFrag(){
        MainActivity.animationDrawable = colorCycle;
        if(MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            disco.startAnimation(animation);
            MainActivity.animationDrawable.start();
        }else{
            back_gr.setVisibility(View.INVISIBLE);
            disco.clearAnimation();
            MainActivity.animationDrawable.stop();
            mlayout.setBackgroundResource(R.drawable.round_button_back);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recommendes, container, false);

        // Binding view here
        bindView();

        // Only st values 0, 1 and 2 change back_gr; 0 also restarts the rotation and the color
        // cycle at once.
        if(MainActivity.st == 0){
            back_gr.setVisibility(View.INVISIBLE);
            disco.startAnimation(animation);
            MainActivity.animationDrawable.start();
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
