/*
 * Shows a pager page whose background loops through fourteen solid colors at 500 ms each, while an
 * image on top plays the anim_frame_guy frame animation and spins endlessly with the rotate
 * animation. bindView builds all three, publishes them through MainActivity.animationDrawable,
 * animationDrawable_anim and animation, keeps the color cycle in the static colorCycle, and calls
 * the static timerFrag. timerFrag points MainActivity back at this page's drawables and starts or
 * stops all three by MainActivity.flag, after which onCreateView applies the st overlay.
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

public class CrazyFragment extends Fragment {
    /**
     * Static so timerFrag can reach them; each onCreateView overwrites them, and timerFrag throws
     * a NullPointerException if called before the first bindView.
     */
    public static ImageView back_gr;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    public static ImageView crazy;
    private View view;

    private void bindView() {
        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        crazy = (ImageView) view.findViewById(R.id.crazy);
        MainActivity.animationDrawable = new AnimationDrawable();
        // Placeholder replaced by the image's background a few lines below; only that drawable is
        // ever started.
        MainActivity.animationDrawable_anim = new AnimationDrawable();
        Handler handler = new Handler();
        // Fourteen frames of 500 ms make a 7 s loop, twice the pace of the one-second pages.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#F279BF")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#B21972")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#75B219")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#424C33")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#A8B299")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#9EE533")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#D433E5")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#00695C")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#F50057")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#f44336")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#BA68C8")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#80CBC4")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#3D5AFE")), 500);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#66BB6A")), 500);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;
        crazy.setBackgroundResource(R.drawable.anim_frame_guy);
        // The cast requires anim_frame_guy to inflate to an AnimationDrawable, or it throws
        // ClassCastException.
        MainActivity.animationDrawable_anim = (AnimationDrawable) crazy.getBackground();
        // Stored in MainActivity so timerFrag can restart or cancel it; reassigning
        // MainActivity.animation changes which Animation timerFrag acts on.
        MainActivity.animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        // The rotation repeats until timerFrag cancels it.
        MainActivity.animation.setRepeatCount(Animation.INFINITE);
        MainActivity.animationDrawable_anim.start();
        crazy.startAnimation(MainActivity.animation);
        MainActivity.animationDrawable_anim.start();
        // Starts whatever MainActivity.animationDrawable holds after 10 ms, which may be another
        // page's cycle if that page bound its view in between.
        handler.postDelayed(new StartAnimationRunnable(), 10);
        timerFrag();
    }

    public static void timerFrag() {
        MainActivity.animationDrawable = colorCycle;
        // Reads the image's current background on each call, so the shared reference follows the
        // newest crazy view.
        MainActivity.animationDrawable_anim = (AnimationDrawable) crazy.getBackground();
        if (MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            MainActivity.animationDrawable_anim.start();
            // startAnimation restarts the rotation from its beginning whenever flag is on.
            crazy.startAnimation(MainActivity.animation);
            return;
        }
        back_gr.setVisibility(View.INVISIBLE);
        MainActivity.animationDrawable.stop();
        MainActivity.animationDrawable_anim.stop();
        // Cancelling ends the infinite rotation; stopping the two drawables alone would leave the
        // image spinning.
        MainActivity.animation.cancel();
        mlayout.setBackgroundResource(R.drawable.round_button_back);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_crazy, container, false);
        bindView();
        // st 0 starts both drawables but not the rotation, which bindView started and timerFrag
        // then kept or cancelled by flag; 1 and 2 only change back_gr.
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
