/*
 * Runs a tabbed light-show screen that can blink the back camera's torch, loop a bundled sound
 * track and set the window brightness. Loading an interstitial ad and opening the camera happen in
 * onCreate. The pager's page listener and the settings dialog both start or stop a Handler-driven
 * blink loop whose period depends on the current page. Public static fields (currentPage, flag,
 * st, the animations) are state shared with the page fragments, whose static members this class
 * also calls directly. onPause stops every pending callback and frees the camera, and onResume
 * reopens it and restarts a loop that was running.
 */
package silver.spoon.colorflashlight.discoflash;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import silver.spoon.colorflashlight.FirstActivity;
import silver.spoon.colorflashlight.R;
import silver.spoon.colorflashlight.discoflash.Adapter.TabsPagerAdapter;
import silver.spoon.colorflashlight.discoflash.Fragment.ChilloutFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.ChristmasFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.CrazyFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.DiscoFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.FlameFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.ForestFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.PartyFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.RGBFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.RainbowFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.StrobeFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.SunriseFragment;

public class MainActivity extends AppCompatActivity
{
    private TabLayout tablayout;
    private ViewPager viewpager;
    /**
     * Index of the pager page the dialogs and buttons act on; the pager listener writes it, and
     * setTimer, FlashButtonListener and StyleButtonListener only react to values 0 to 10.
     */
    public static int currentPage;
    /**
     * Public static animations started by the style listener's Style 0 branch; they must be
     * assigned before that branch runs on a page that uses them.
     */
    public static AnimationDrawable animationDrawable,animationDrawable_anim;
    private Handler mHandler;
    private SeekBar seekbar;
    /**
     * The blink loop now in use; blink replaces it, and removeCallbacks only cancels the instance
     * stored here.
     */
    Runnable blinkRunnable;
    public static Animation animation;
    private Camera camera;
    private Camera.Parameters params;
    /**
     * Mirrors the torch state; turnOnFlash and turnOffFlash each return at once when it already
     * matches, so repeat calls do nothing.
     */
    private boolean isLighOn = false;
    /**
     * True while no blink loop has been started by this class's toggles; it is set false only just
     * before blink runs, so whenever it is false blinkRunnable is not null.
     */
    private boolean flash_flag = true;
    /**
     * Public static switch flipped on each setTimer tap.
     */
    public static boolean flag = true;
    private Button btn_flash, btn_style, btn_silent, btn_mymusic;
    private TextView text, enable;
    /**
     * Style step shared across pages: 0 applies Style 1, 1 applies Style 2, 2 returns to Style 0
     * and resets to 0.
     */
    public static int st = 0;
    private ListView mainList;
    MediaPlayer mediaPlayer;
    /**
     * Names shown in the music list; an entry is matched to songResIds by index, e.g. position 9
     * "Police" plays R.raw.police2, so both arrays must keep the same order and length.
     */
    final String[] songNames = {"Ambient", "City", "HipHop", "Club", "Dubstep", "Rhumba",
            "House", "Kick", "Kick2", "Police", "Punch", "Aloha", "Electro", "Rock", "Samba", "Bras"};

    final int[] songResIds = { R.raw.ambient, R.raw.city, R.raw.hiphop, R.raw.club,
            R.raw.dubstep, R.raw.rumba, R.raw.house, R.raw.kick, R.raw.kick2, R.raw.police2,
            R.raw.punch, R.raw.hula2, R.raw.reaktor, R.raw.rock, R.raw.samba1, R.raw.samba3};
    private TabsPagerAdapter tabsPagerAdapter;

    /**
     * One icon per tab position; setupTabIcons reads indices 0 to 10, so the array needs at least
     * eleven entries.
     */
    private int[] tabIcons = {
            R.drawable.ic_disco,
            R.drawable.ic_christmas,
            R.drawable.ic_strobe,
            R.drawable.ic_forest,
            R.drawable.ic_chillout,
            R.drawable.ic_crazy,
            R.drawable.ic_flame,
            R.drawable.ic_rainbow,
            R.drawable.ic_rgb,
            R.drawable.ic_sunrise,
            R.drawable.ic_disco
    };
    /**
     * Kept as a field so the listener's onAdLoaded can show the same instance it loaded.
     */
    InterstitialAd interstitialAd;
    @Override
    public void onBackPressed()
    {
        // The blink loop is stopped and the torch switched off before leaving, so it is not left
        // lit once this screen is gone.
        mHandler.removeCallbacks(blinkRunnable);
        turnOffFlash();
        // FLAG_ACTIVITY_CLEAR_TASK with FLAG_ACTIVITY_NEW_TASK clears the current task before
        // FirstActivity starts, so this screen leaves the back stack without super.onBackPressed
        // being called.
        Intent intentyes = new Intent(this, FirstActivity.class);
        intentyes.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentyes);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindView, because findViewById looks inside it.
        setContentView(R.layout.activity_main1);
        // Loading starts here; the ad shows itself when the load callback arrives.
        LoadFBInterestial();
        bindView();

        animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Created on the main thread in onCreate, so the blink loop and its toggles run on the UI
        // looper.
        mHandler = new Handler();
        // Camera.open() with no argument opens the first back-facing camera and returns null if
        // there is none. Every flash method dereferences this field. onPause releases the camera
        // and onResume opens it again.
        camera = Camera.open();
    }

    /**
     * The blink loop stops and the camera is given back while the screen is away; a loop that was
     * running starts again in onResume.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Passing null removes every pending callback and message, including a queued toggle, not
        // only blinkRunnable.
        mHandler.removeCallbacksAndMessages(null);
        // The torch is switched off while the camera is still held, since turnOffFlash reads and
        // writes its parameters; releasing first would leave nothing to call.
        turnOffFlash();
        if (camera != null)
        {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (camera == null)
        {
            // The camera is null here after onPause, or when onCreate's open found no camera.
            camera = Camera.open();
        }
        if (!flash_flag)
        {
            // Reuses the last loop object, so it resumes with the period it had before the pause,
            // after a 10 ms delay.
            mHandler.postDelayed(blinkRunnable, 10);
        }
    }

    /**
     * The chosen track stops and its player is released with the screen.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees the MediaPlayer so no track keeps playing or holding resources after the activity
        // is gone.
        stopPlaying();
    }

    private void LoadFBInterestial() {
        // The placement id comes from the string resource interstitial_fb.
        interstitialAd = new InterstitialAd(this,getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads; with onError empty, a failed load shows
                // nothing and leaves the screen running.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private void bindView()
    {
        seekbar= findViewById(R.id.seekBar);
        // Brightness follows the bar's progress from its first move.
        seekbar.setOnSeekBarChangeListener(new BrightnessSeekListener());
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
        tabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
        viewpager.setAdapter(tabsPagerAdapter);
        // Keeps one page on each side of the current one alive, so a swipe to a neighbour finds
        // its fragment already built.
        viewpager.setOffscreenPageLimit(1);
        // Tabs are made from the adapter's pages here, so setupTabIcons must run after this call.
        tablayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new PagerChangeListener(this));
        // Needs at least eleven tabs; getTabAt returns null for a missing position, and setIcon
        // would then fail.
        setupTabIcons();
    }

    // Toggles the torch on and off every delayMillis until the runnable is removed
    private void blink(final int delayMillis)
    {
        // The loop posts a toggle and then schedules itself again, so the torch flips once per
        // period; blink(500) gives about 500 ms lit and 500 ms dark, a full cycle of 1000 ms.
        blinkRunnable = new Runnable()
        {
            public void run()
            {
                // The toggle goes to the same handler and runs just after this run returns, before
                // the next delayed tick.
                mHandler.post(new ToggleFlashTask());
                mHandler.postDelayed(blinkRunnable, delayMillis);
            }

            class ToggleFlashTask implements Runnable
            {
                public void run()
                {
                    if (isLighOn)
                    {
                        turnOffFlash();
                    }
                    else
                    {
                        turnOnFlash();
                    }
                }
            }
        };
        // The first tick comes after 10 ms, so the torch starts changing almost at once rather
        // than after a full period.
        mHandler.postDelayed(blinkRunnable, 10);
    }

    private void setupTabIcons()
    {
        // Tabs 0 to 10 each get the icon with the same index in tabIcons.
        tablayout.getTabAt(0).setIcon(tabIcons[0]);
        tablayout.getTabAt(1).setIcon(tabIcons[1]);
        tablayout.getTabAt(2).setIcon(tabIcons[2]);
        tablayout.getTabAt(3).setIcon(tabIcons[3]);
        tablayout.getTabAt(4).setIcon(tabIcons[4]);
        tablayout.getTabAt(5).setIcon(tabIcons[5]);
        tablayout.getTabAt(6).setIcon(tabIcons[6]);
        tablayout.getTabAt(7).setIcon(tabIcons[7]);
        tablayout.getTabAt(8).setIcon(tabIcons[8]);
        tablayout.getTabAt(9).setIcon(tabIcons[9]);
        tablayout.getTabAt(10).setIcon(tabIcons[10]);
    }
    private void stopPlaying()
    {
        if (mediaPlayer != null)
        {
            // stop is only valid on a started or paused player, so it is skipped when nothing is
            // playing; release runs either way.
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Clearing the field lets every later check treat the player as gone, and lets
            // stopPlaying be called again safely.
            mediaPlayer = null;
        }
    }

    private void turnOffFlash() {
        // Only acts when the torch is marked lit; if getParameters returns null, isLighOn stays
        // true.
        if (isLighOn) {
            Log.e("info...", "torch is turn off!");
            params = camera.getParameters();
            if (params != null) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                // The preview started by turnOnFlash is stopped too, after the flash mode is reset
                // to off.
                camera.stopPreview();
                isLighOn = false;
            }
        }
    }

    private void turnOnFlash() {
        if (!isLighOn) {
            Log.i("info", "torch is turn on!");
            params = camera.getParameters();
            // Torch mode keeps the LED lit while the preview runs; startPreview follows so the
            // setting takes effect.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isLighOn = true;
        }
    }

    public final void fab2OnClick(View view)
    {
        // Shows or hides the brightness bar; music, settings and setTimer always hide it again.
        if (seekbar.getVisibility() == View.GONE) {
            seekbar.setVisibility(View.VISIBLE);

        } else {
            seekbar.setVisibility(View.GONE);

        }
    }

    public final void music(final View view)
    {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_music);

        btn_silent = dialog.findViewById(R.id.btn_silent);
        // The brightness bar is hidden whenever the music dialog opens.
        seekbar.setVisibility(View.GONE);
        btn_silent.setOnClickListener(new SilentButtonListener());

        btn_mymusic = dialog.findViewById(R.id.btn_mymusic);
        btn_mymusic.setOnClickListener(new MyMusicButtonListener());

        mainList = dialog.findViewById(R.id.list);
        // Rows are built from songNames, so a row position is also an index into songResIds.
        mainList.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, songNames));

        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Any track already playing is stopped and released first, so only one player
                // exists at a time.
                stopPlaying();
                // Uses the application context so the player is not tied to the short-lived
                // dialog.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), songResIds[position]);
                mediaPlayer.start();
                // The listener restarts the player on completion, so the track loops until
                // stopPlaying is called.
                mediaPlayer.setOnCompletionListener(new LoopCompletionListener());
                // The dialog closes once a track starts; the player lives on in the activity's
                // field.
                dialog.dismiss();
            }
            class LoopCompletionListener implements
                    MediaPlayer.OnCompletionListener {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Starting a completed player plays it again from the beginning.
                    mp.start();
                }
            }
        });
        dialog.show();
    }

    public final void setTimer(View view)
    {
        // Flips the shared flag before the page's timerFrag runs, so that call sees the new value.
        if (flag)
        {
            flag = false;
        }
        else
        {
            flag = true;
        }
        seekbar.setVisibility(View.GONE);
        // Calls timerFrag on the fragment class for the current page; a currentPage outside 0 to
        // 10 changes only flag and the bar's visibility.
        if (currentPage == 0)
        {
            DiscoFragment.timerFrag();
        }
        else if (currentPage == 1)
        {
            ChristmasFragment.timerFrag();
        }
        else if (currentPage == 2)
        {
            StrobeFragment.timerFrag();
        }
        else if (currentPage == 3)
        {
            ForestFragment.timerFrag();
        }
        else if (currentPage == 4)
        {
            ChilloutFragment.timerFrag();
        }
        else if (currentPage == 5)
        {
            CrazyFragment.timerFrag();
        }
        else if (currentPage == 6)
        {
            FlameFragment.timerFrag();
        }
        else if (currentPage == 7)
        {
            RainbowFragment.timerFrag();
        }
        else if (currentPage == 8)
        {
            RGBFragment.timerFrag();
        }
        else if (currentPage == 9)
        {
            SunriseFragment.timerFrag();
        }
        else if (currentPage == 10)
        {
            PartyFragment.timerFrag();
        }
    }

    public final void settings(View view)
    {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_settings);
        // text and enable are kept as fields, because StyleButtonListener and FlashButtonListener
        // write to the labels of the latest settings dialog.
        text = (TextView) dialog.findViewById(R.id.text);
        enable = (TextView) dialog.findViewById(R.id.enable);
        // The brightness bar is hidden when the settings dialog opens.
        seekbar.setVisibility(View.GONE);
        btn_flash = (Button) dialog.findViewById(R.id.btn_flash);
        btn_flash.setOnClickListener(new FlashButtonListener(this));
        btn_style = (Button) dialog.findViewById(R.id.btn_style);
        btn_style.setOnClickListener(new StyleButtonListener());
        dialog.show();
    }

    class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
    {
        public void onProgressChanged(SeekBar sBar, int progress, boolean fromUser)
        {
            // Maps progress to the 0 to 1 range of screenBrightness: 255 gives 1.0 and 128 gives
            // about 0.50.
            float f = progress / 255f;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // This brightness applies to this window only; the system setting is left unchanged.
            layoutParams.screenBrightness = f;
            // Setting the attributes back is what makes the window pick up the new brightness.
            getWindow().setAttributes(layoutParams);
        }

        public void onStartTrackingTouch(SeekBar sBar)
        {
        }

        public void onStopTrackingTouch(SeekBar sBar)
        {
        }
    }

    class MyMusicButtonListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            Intent intent = new Intent("android.intent.action.MUSIC_PLAYER"); // Intent.ACTION_MUSIC_PLAYER, which android-all 15 no longer holds
            // The flag is set so the music player starts in a task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The bundled track is stopped after the music player starts, so the two do not play
            // over each other.
            stopPlaying();
        }
    }

    class SilentButtonListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            if (mediaPlayer != null)
            {
                // Mutes both channels without stopping playback, so the track keeps looping
                // silently; a track picked later from the list gets a fresh player with normal
                // volume.
                mediaPlayer.setVolume(0, 0);
            }
        }
    }

    class FlashButtonListener implements View.OnClickListener
    {
        /**
         * The activity is passed in and kept so the listener can reach its flash state, handler
         * and blink loop.
         */
        final MainActivity activity;

        FlashButtonListener(MainActivity activity)
        {
            this.activity = activity;
        }

        /**
         * Each tap toggles the blink loop for the current page: starting when flash_flag is true,
         * stopping when it is false. Periods by page are 0:500, 1:800, 2:50, 3:500, 4:500, 5:200,
         * 6:100, 7:1000, 8:300, 9:500, 10:300 ms, which for pages 1, 3, 6 and 10 differ from the
         * ones onPageSelected uses.
         */
        public void onClick(View v)
        {
            if (currentPage == 0)
            {
                if (activity.flash_flag)
                {
                    // flash_flag is set false before blink, keeping the rule that false means a
                    // loop exists for onResume to restart.
                    activity.flash_flag = false;
                    activity.blink(500);
                    // enable is the label from the settings dialog opened last, so settings must
                    // have run before this listener fires.
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    // The torch is switched off before the loop is removed; onPageSelected stops
                    // it in the same order.
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 1)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(800);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 2)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    // A 50 ms period gives about ten on/off cycles a second, the fastest of the
                    // pages.
                    activity.blink(50);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 3)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(500);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 4)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(500);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 5)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(200);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 6)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(100);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 7)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(1000);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 8)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(300);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 9)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(500);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
            else if (currentPage == 10)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(300);
                    enable.setText("Enable");
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                    enable.setText("Disable");
                }
            }
        }
    }

    class StyleButtonListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            // Cycles through three styles on each tap. Steps 0 and 1 show the current page's
            // back_gr with one of two drawables, and step 2 hides it and starts that page's
            // animations.
            if (st == 0) {
                text.setText("Style  1");
                if (currentPage == 0)
                {
                    // back_gr is read as a static field of the page's fragment class, so it must
                    // be set before the style is changed on that page.
                    DiscoFragment.back_gr.setVisibility(View.VISIBLE);
                    DiscoFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 1)
                {
                    ChristmasFragment.back_gr.setVisibility(View.VISIBLE);
                    ChristmasFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 2)
                {
                    StrobeFragment.back_gr.setVisibility(View.VISIBLE);
                    StrobeFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 3)
                {
                    ForestFragment.back_gr.setVisibility(View.VISIBLE);
                    ForestFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 4)
                {
                    ChilloutFragment.back_gr.setVisibility(View.VISIBLE);
                    ChilloutFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 5)
                {
                    CrazyFragment.back_gr.setVisibility(View.VISIBLE);
                    CrazyFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 6)
                {
                    FlameFragment.back_gr.setVisibility(View.VISIBLE);
                    FlameFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 7)
                {
                    RainbowFragment.back_gr.setVisibility(View.VISIBLE);
                    RainbowFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 8)
                {
                    RGBFragment.back_gr.setVisibility(View.VISIBLE);
                    RGBFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 9)
                {
                    SunriseFragment.back_gr.setVisibility(View.VISIBLE);
                    SunriseFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                else if (currentPage == 10)
                {
                    PartyFragment.back_gr.setVisibility(View.VISIBLE);
                    PartyFragment.back_gr.setBackgroundResource(R.drawable.round_main);
                }
                // st is static, so the next tap on any page goes on from this step.
                st = 1;
            }
            else if (st == 1)
            {
                text.setText("Style  2");
                if (currentPage == 0)
                {
                    DiscoFragment.back_gr.setVisibility(View.VISIBLE);
                    DiscoFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 1)
                {
                    ChristmasFragment.back_gr.setVisibility(View.VISIBLE);
                    ChristmasFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 2)
                {
                    StrobeFragment.back_gr.setVisibility(View.VISIBLE);
                    StrobeFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 3)
                {
                    ForestFragment.back_gr.setVisibility(View.VISIBLE);
                    ForestFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 4)
                {
                    ChilloutFragment.back_gr.setVisibility(View.VISIBLE);
                    ChilloutFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 5)
                {
                    CrazyFragment.back_gr.setVisibility(View.VISIBLE);
                    CrazyFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 6)
                {
                    FlameFragment.back_gr.setVisibility(View.VISIBLE);
                    FlameFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 7)
                {
                    RainbowFragment.back_gr.setVisibility(View.VISIBLE);
                    RainbowFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 8)
                {
                    RGBFragment.back_gr.setVisibility(View.VISIBLE);
                    RGBFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 9)
                {
                    SunriseFragment.back_gr.setVisibility(View.VISIBLE);
                    SunriseFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                else if (currentPage == 10)
                {
                    PartyFragment.back_gr.setVisibility(View.VISIBLE);
                    PartyFragment.back_gr.setBackgroundResource(R.drawable.button_poke_pressed);
                }
                st = 2;
            }
            else if (st == 2)
            {
                // Steps 0 and 1 show a static background; this step hides it and starts the
                // animations again.
                text.setText("Style  0");
                if (currentPage == 0)
                {
                    DiscoFragment.back_gr.setVisibility(View.INVISIBLE);
                    animationDrawable.start();
                    MainActivity.animationDrawable_anim.start();
                }
                else if (currentPage == 1)
                {
                    ChristmasFragment.back_gr.setVisibility(View.INVISIBLE);
                    animationDrawable.start();
                    MainActivity.animationDrawable_anim.start();
                }
                else if (currentPage == 2)
                {
                    StrobeFragment.back_gr.setVisibility(View.INVISIBLE);
                    // Posts the page's own runnable on its own handler after 10 ms, on top of
                    // starting animationDrawable.
                    StrobeFragment.strobeH.postDelayed(StrobeFragment.strobeC, 10);
                    animationDrawable.start();
                }
                else if (currentPage == 3)
                {
                    ForestFragment.back_gr.setVisibility(View.INVISIBLE);
                    ForestFragment.forestH.postDelayed(ForestFragment.forestC, 10);
                    animationDrawable.start();
                }
                else if (currentPage == 4)
                {
                    ChilloutFragment.back_gr.setVisibility(View.INVISIBLE);
                    animationDrawable.start();
                }
                else if (currentPage == 5)
                {
                    CrazyFragment.back_gr.setVisibility(View.INVISIBLE);
                    animationDrawable.start();
                    // The shared rotate animation loaded in onCreate is started here as well as
                    // both drawables.
                    MainActivity.animation.start();
                    animationDrawable.start();
                    MainActivity.animationDrawable_anim.start();
                }
                else if (currentPage == 6)
                {
                    FlameFragment.back_gr.setVisibility(View.INVISIBLE);
                    animationDrawable.start();
                    // Flame restarts its handler-driven effect after 10 ms as well as the
                    // drawable.
                    FlameFragment.flameH.postDelayed(FlameFragment.flameC, 10);
                }
                else if (currentPage == 7)
                {
                    RainbowFragment.back_gr.setVisibility(View.INVISIBLE);
                    animationDrawable.start();
                }
                else if (currentPage == 8)
                {
                    RGBFragment.back_gr.setVisibility(View.INVISIBLE);
                    animationDrawable.start();
                }
                else if (currentPage == 9)
                {
                    SunriseFragment.back_gr.setVisibility(View.INVISIBLE);
                    animationDrawable.start();
                }
                else if (currentPage == 10)
                {
                    PartyFragment.back_gr.setVisibility(View.INVISIBLE);
                    // Party restarts the shared rotate animation on its disco view rather than the
                    // animationDrawable_anim used on pages 0 and 1.
                    PartyFragment.disco.startAnimation(PartyFragment.animation);
                    animationDrawable.start();
                }
                // Going back to 0 makes the next tap apply Style 1 again.
                st = 0;
            }
        }
    }

    class PagerChangeListener implements ViewPager.OnPageChangeListener
    {
        /**
         * Kept so page changes can toggle the activity's private flash state and blink loop.
         */
        final MainActivity activity;

        PagerChangeListener(MainActivity activity)
        {
            this.activity = activity;
        }

        public void onPageScrollStateChanged(int state)
        {
        }

        /**
         * This is called for every scroll frame of a drag, not once per swipe, and for each page
         * a tab tap scrolls across, built or not. The timers and the blink loop are therefore left
         * to onPageSelected. position is the leftmost visible page, so mid-drag it can be the page
         * to the left of the one being revealed.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            // Set on every frame; onPageSelected writes the same field again once a page is
            // chosen.
            currentPage = position;
            Log.e("position change", " " + position);
            if (position % 2 == 0)
            {
            }
            else
            {
            }
        }

        public void onPageSelected(int position)
        {
            // From here the buttons and dialogs act on the selected page.
            currentPage = position;
            // Calls timerFrag on the fragment class for the selected page; values outside 0 to 10
            // call nothing.
            if (position == 0)
            {
                DiscoFragment.timerFrag();
            }
            else if (position == 1)
            {
                ChristmasFragment.timerFrag();
            }
            else if (position == 2)
            {
                StrobeFragment.timerFrag();
            }
            else if (position == 3)
            {
                ForestFragment.timerFrag();
            }
            else if (position == 4)
            {
                ChilloutFragment.timerFrag();
            }
            else if (position == 5)
            {
                CrazyFragment.timerFrag();
            }
            else if (position == 6)
            {
                FlameFragment.timerFrag();
            }
            else if (position == 7)
            {
                RainbowFragment.timerFrag();
            }
            else if (position == 8)
            {
                RGBFragment.timerFrag();
            }
            else if (position == 9)
            {
                SunriseFragment.timerFrag();
            }
            else if (position == 10)
            {
                PartyFragment.timerFrag();
            }
            // Each page selection flips the blink loop rather than setting it, so swiping
            // alternately starts and stops blinking. Starting from flash_flag true, selecting page
            // 2 starts a 50 ms loop, and selecting page 3 next stops it without starting the 800
            // ms one.
            if (currentPage == 0)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    // Periods here by page are 0:500, 1:500, 2:50, 3:800, 4:500, 5:200, 6:800,
                    // 7:1000, 8:300, 9:500, 10:1000 ms.
                    activity.blink(500);
                }
                else
                {
                    activity.flash_flag = true;
                    // Switching off before removing the loop leaves the torch dark when the loop
                    // ends.
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 1)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(500);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 2)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(50);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 3)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(800);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 4)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(500);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 5)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(200);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 6)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(800);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 7)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(1000);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 8)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(300);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 9)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    activity.blink(500);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
            else if (currentPage == 10)
            {
                if (activity.flash_flag)
                {
                    activity.flash_flag = false;
                    // The slowest rate here: 1000 ms lit, then 1000 ms dark.
                    activity.blink(1000);
                }
                else
                {
                    activity.flash_flag = true;
                    activity.turnOffFlash();
                    // After this the loop is gone and flash_flag is true, so onResume does not
                    // restart it.
                    activity.mHandler.removeCallbacks(activity.blinkRunnable);
                }
            }
        }
    }
}
