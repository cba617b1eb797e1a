/*
 * Flickers one page's background between white and black, following the same bind-then-timerFrag
 * flow as the other color pages. bindView builds the two-frame AnimationDrawable, keeps it in
 * colorCycle, recreates strobeH and sets strobeC to a start runnable. timerFrag and onCreateView
 * then post strobeC to strobeH. blink can replace strobeC with a runnable that keeps posting
 * itself. All these fields are static and are shared by every instance.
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

public class StrobeFragment extends Fragment {
    public static ImageView back_gr;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    public static ImageView strobe;
    private View view;
    public static Animation animation;
    public static Handler strobeH = new Handler();
    public static Runnable strobeC;

    private void bindView() {
        // Replacing the handler from static initialisation means timerFrag and onCreateView post
        // to this one.
        strobeH = new Handler();
        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        strobe = (ImageView) view.findViewById(R.id.strobe);
        MainActivity.animationDrawable = new AnimationDrawable();
        final Handler handler = new Handler();
        // At 100 ms per frame, one white-then-black cycle takes 200 ms, which is five flashes per
        // second.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.WHITE), 100);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.BLACK), 100);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;
        // strobeC is assigned before timerFrag is called, so the posts in timerFrag and
        // onCreateView send this start runnable.
        strobeC = new StrobeStartRunnable();
        handler.postDelayed(strobeC, 10);
        timerFrag();
    }

    /**
     * blink swaps strobeC for a runnable that posts a start and then reposts itself every
     * delayMillis. With 500, for example, start is called twice a second until the runnable is
     * removed from strobeH, and later timerFrag posts also send this repeating runnable.
     */
    private void blink(final int delayMillis) {
        strobeC = new Runnable() {
            @Override
            public void run() {
                strobeH.post(new StrobeBlinkPostRunnable());
                strobeH.postDelayed(strobeC, delayMillis);
            }


            class StrobeBlinkPostRunnable implements Runnable {
                @Override
                public void run() {
                    MainActivity.animationDrawable.start();
                }
            }
        };
        strobeH.postDelayed(strobeC, 10);
    }

    /**
     * Needs bindView to have run first. When flag is true it restores colorCycle, starts it and
     * posts strobeC. Otherwise it hides back_gr, stops the drawable and swaps in a static
     * background.
     */
    public static void timerFrag() {
        MainActivity.animationDrawable = colorCycle;
        if (MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            strobeH.postDelayed(strobeC, 10);
        } else {
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.stop();
            mlayout.setBackgroundResource(R.drawable.round_button_back);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_strobe, container, false);
        bindView();
        // st 0 hides back_gr, restarts the flicker and posts strobeC again. 1 and 2 show back_gr
        // with a fixed drawable.
        if (MainActivity.st == 0) {
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
            strobeH.postDelayed(strobeC, 10);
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

    class StrobeStartRunnable implements Runnable {
        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }
    }
}
