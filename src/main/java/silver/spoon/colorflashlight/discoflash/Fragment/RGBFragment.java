/*
 * Flashes the layout background through a looping red, green and blue animation, and may post a
 * delayed rating prompt check each time its view is created. onCreateView first runs rateUs, then
 * bindView, which builds the cycle, keeps it in colorCycle, posts a delayed start and calls
 * timerFrag. onCreateView then sets back_gr according to MainActivity.st. timerFrag is static and
 * acts on the most recently created view through the static fields. gotoStore opens this app's
 * store page.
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
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import silver.spoon.colorflashlight.R;
import silver.spoon.colorflashlight.discoflash.Globals;
import silver.spoon.colorflashlight.discoflash.MainActivity;

public class RGBFragment extends Fragment {

    /**
     * Starts at 0 for each new fragment instance and is the value rateUs writes to the
     * dialog_count preference.
     */
    private int dialogCount;
    private View view;
    public static Animation animation;
    public static LinearLayout mlayout;
    public static AnimationDrawable colorCycle;
    public static ImageView back_gr;
    public static Runnable rgbC;
    /**
     * Created once, when the class is initialized, and bound to that thread's looper; unlike the
     * sibling fragments, bindView does not replace it.
     */
    public static Handler rgbH = new Handler();
    ImageView rgbView;

    private void bindView(){

        back_gr = (ImageView) view.findViewById(R.id.back_gr);
        mlayout = (LinearLayout) view.findViewById(R.id.mlayout);
        rgbView = (ImageView) view.findViewById(R.id.rgb);

        MainActivity.animationDrawable = new AnimationDrawable();

        Handler handler = new Handler();

        // Three frames of 200 ms each, so the full red, green and blue loop takes 600 ms.
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.RED), 200);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.GREEN), 200);
        MainActivity.animationDrawable.addFrame(new ColorDrawable(Color.BLUE), 200);
        MainActivity.animationDrawable.setOneShot(false);
        mlayout.setBackgroundDrawable(MainActivity.animationDrawable);
        colorCycle = MainActivity.animationDrawable;

        handler.postDelayed(new RGBStartTask(), 10);

        timerFrag();
    }

    class RGBStartTask implements Runnable {
        @Override
        public void run() {
            MainActivity.animationDrawable.start();
        }
    }

    /**
     * Needs bindView to have set colorCycle, mlayout and back_gr. When MainActivity.flag is true,
     * it restores colorCycle, starts it and posts rgbC on rgbH. Otherwise it stops the cycle,
     * hides back_gr and swaps in a static background.
     */
    public static void timerFrag(){
        MainActivity.animationDrawable = colorCycle;
        if(MainActivity.flag) {
            mlayout.setBackgroundDrawable(colorCycle);
            MainActivity.animationDrawable.start();
            rgbH.postDelayed(rgbC, 10);
        }else{
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.stop();
            mlayout.setBackgroundResource(R.drawable.round_button_back);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rgb, container, false);

        // Runs before bindView, so the rating check is scheduled before the views and animation
        // are set up.
        rateUs();

        // Binding view here
        bindView();

        if(MainActivity.st == 0){
            back_gr.setVisibility(View.INVISIBLE);
            MainActivity.animationDrawable.start();
            rgbH.postDelayed(rgbC, 10);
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

    /**
     * When the stored dialog_count is 4, it is reset to 0 and isRated is cleared. The value of
     * dialogCount before the increment is then written back; on a new fragment that is 0, and
     * dialogCount becomes 1. If isRated is false, RateDialogTask is posted one second later.
     */
    private void rateUs() {
        if(Globals.getPref(getActivity(), "dialog_count") == 4){
            Globals.setPref(getActivity(), "dialog_count", 0);
            dialogCount = 0;
            Globals.setPrefBoolean(getActivity(), "isRated", false);
        }
        int count = dialogCount;
        dialogCount ++;
        Globals.setPref(getActivity(), "dialog_count", count);

        if(!Globals.getPrefBoolean(getActivity(), "isRated")){
            new Handler().postDelayed(new RateDialogTask(), 1000);
        }
    }

    class RateDialogTask implements Runnable {
        @Override
        public void run() {
            // The fragment may have left its activity within the second.
            if (getActivity() != null && !getActivity().isFinishing()) {


            }
        }
    }

    public void gotoStore() {
        try {
            // The market URI is built from this app's package name, so it opens the store listing
            // for whichever package is running.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
            startActivity(goToMarket);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
