/*
 * Shows one pager page whose background loops through fourteen solid colors, one second each, with
 * an overlay image whose look depends on MainActivity.st. Creating the view runs rateUs, then
 * bindView, which builds the color cycle, stores it in both MainActivity.animationDrawable and the
 * static colorCycle, schedules a start 10 ms later and calls timerFrag. timerFrag is static so it
 * can be called without an instance, and starts or stops the cycle according to MainActivity.flag.
 * gotoStore opens the store page for this app's package.
 */
package silver.spoon.colorflashlight.discoflash.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import silver.spoon.colorflashlight.R;
import silver.spoon.colorflashlight.discoflash.Globals;
import silver.spoon.colorflashlight.discoflash.MainActivity;

/**
 * The static views belong to the view this fragment built last. MainActivity.animationDrawable
 * belongs to whichever fragment ran bindView last, so the static timerFrag first points it back
 * at this page's colorCycle.
 */
public class ChilloutFragment extends Fragment {
    /**
     * Static so timerFrag can reach the views; each onCreateView overwrites them with the newest
     * view's widgets.
     */
    public static ImageView back_gr;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    private ImageView chillout;
    /**
     * Per-instance counter that starts at 0 and lasts as long as this fragment object, even when
     * its view is recreated.
     */
    private int rateCount;
    private View view;

    /**
     * Must run after view is inflated; it sets the static fields that timerFrag dereferences, so
     * calling timerFrag before the first bindView throws a NullPointerException.
     */
    private void bindView() {
        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        chillout = (ImageView) view.findViewById(R.id.chillout);
        // Replacing the shared drawable means an earlier page's animation can no longer be reached
        // through MainActivity until that page's timerFrag points it back.
        MainActivity.animationDrawable = new AnimationDrawable();
        Handler handler = new Handler();
        // Fourteen frames of 1000 ms each make a 14 s loop, repeated because one-shot is turned
        // off below.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#13963f")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#069672")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#0c6196")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#090b96")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#4d0096")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#8f0896")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#8e8996")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#96212b")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#8c9669")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ffa6fc")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#51ff91")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ff097c")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#ffb74b")), 1000);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.parseColor("#fff500")), 1000);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;
        // Runs on this thread's looper after onCreateView has returned, and starts whatever
        // MainActivity.animationDrawable holds at that moment, which may be another page's cycle
        // if that page bound its view in between.
        handler.postDelayed(new StartAnimationRunnable(), 10);
        // Applies the current on/off state at once, so a page built while flag is false comes up
        // stopped with the fixed background.
        timerFrag();
    }

    private void rateUs() {
        // Once the stored count reaches 4 it is cleared to 0 along with rateCount and isRated, so
        // the count runs 0 to 4.
        if (Globals.getPref(getActivity(), "dialog_count") == 4) {
            Globals.setPref(getActivity(), "dialog_count", 0);
            rateCount = 0;
            Globals.setPrefBoolean(getActivity(), "isRated", false);
        }
        // Post-increment stores the value before the increment: a fresh instance stores 0 and
        // rateCount becomes 1, so only the fifth onCreateView on one instance stores 4 and the
        // sixth resets.
        Globals.setPref(getActivity(), "dialog_count", rateCount++);
        if (!Globals.getPrefBoolean(getActivity(), "isRated")) {
            // Scheduled only while isRated is false, one second later on this thread's looper.
            new Handler().postDelayed(new FinishCheckRunnable(), 1000);
        }
    }

    public static void timerFrag() {
        MainActivity.animationDrawable = colorCycle;
        // Setting the background back to colorCycle undoes the off branch's round_button_back;
        // without it the started cycle would not be the drawable on screen.
        if (MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            return;
        }
        back_gr.setVisibility(View.INVISIBLE);
        MainActivity.animationDrawable.stop();
        mlayout.setBackgroundResource(R.drawable.round_button_back);
    }

    public void gotoStore() {
        try {
            // The market URI needs an installed app that handles it; if none does, startActivity
            // throws ActivityNotFoundException and a toast is shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chillout, container, false);
        // rateUs runs before bindView, so the counting happens on every view creation, including
        // when the pager recreates this page's view.
        rateUs();
        bindView();
        // st 0 hides back_gr and starts the cycle, 1 and 2 show back_gr with two different
        // drawables, and any other value leaves back_gr as the layout defines it; cases 1 and 2 do
        // not stop the cycle, so timerFrag and the posted start still decide whether it runs.
        if (MainActivity.st == 0) {
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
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

    class FinishCheckRunnable implements Runnable {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing()) {
            }
        }
    }
}
