/*
 * Cycles one page's background through five red-to-orange colors, following the same flow as the
 * other color pages without a handler or runnable field of its own. onCreateView inflates the
 * layout and calls bindView, which builds the AnimationDrawable, sets it on mlayout, keeps it in
 * colorCycle, posts a delayed start and calls timerFrag. timerFrag follows MainActivity.flag to
 * run the animation or stop it behind a static background. MainActivity.st then chooses whether
 * back_gr is hidden or shown with a fixed drawable.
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

public class SunriseFragment extends Fragment {
    private ImageView sunrise;
    public static ImageView back_gr;
    public static ImageView disco;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    private int frameIndex;
    private View view;

    private void bindView() {
        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        sunrise = (ImageView) view.findViewById(R.id.sunrise);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        // This replaces the drawable shared through MainActivity until another page's timerFrag
        // points it at that page's own colorCycle.
        MainActivity.animationDrawable = new AnimationDrawable();
        final Handler handler = new Handler();
        // Five frames at 1000 ms each give a 5-second cycle, and setOneShot(false) loops it.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff0000")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff4d00")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff6700")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff8100")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ffa700")), 1000);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        // Keeping the drawable in colorCycle lets timerFrag restore it after another page has
        // replaced MainActivity.animationDrawable.
        colorCycle = MainActivity.animationDrawable;
        // The 10 ms post starts the animation again after onCreateView returns, on top of any
        // start call made before that.
        handler.postDelayed(new SunriseStartRunnable(), 10);
        timerFrag();
    }

    /**
     * Requires bindView to have assigned back_gr and mlayout. Stopping swaps in a static
     * background, and starting puts the animation back.
     */
    public static void timerFrag() {
        MainActivity.animationDrawable = colorCycle;
        if (MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
        } else {
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.stop();
            mlayout.setBackgroundResource(R.drawable.round_button_back);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sunrise, container, false);
        bindView();
        // st 0 hides back_gr and starts the drawable directly, since this page posts no repeating
        // runnable.
        if (MainActivity.st == 0) {
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
            MainActivity.st = 0;
        } else if (MainActivity.st == 1) {
            // 1 and 2 show back_gr with a fixed background, as in the other fragments.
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
     * run starts whatever the shared field holds when it fires, which may be another page's
     * drawable if that page bound in the meantime.
     */
    class SunriseStartRunnable implements Runnable {
        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }
    }
}
