/*
 * Robolectric tests for the disco screen, MainActivity, opened from the home screen through
 * R.id.open_disco. Each test opens it with discoScreen. Then it drives tabs, the Settings and
 * Music dialogs, Timer, the brightness bar, back and the lifecycle. It checks torch blink timing,
 * animation state, the media player, window brightness and stored preferences. Fragment views and
 * MainActivity.currentPage are static, so tests read them directly as state shared with the
 * screen. Choreographer is paused before every test, so animations and paging advance only when
 * the test idles the clock.
 */
package silver.spoon.colorflashlight.discoflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import silver.spoon.colorflashlight.FirstActivity;
import silver.spoon.colorflashlight.R;
import silver.spoon.colorflashlight.UserTest;
import silver.spoon.colorflashlight.discoflash.Fragment.DiscoFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.StrobeFragment;
import silver.spoon.colorflashlight.discoflash.Fragment.SunriseFragment;

/**
 * idle, tapButton, tapScreen, torchOn, blinks, assertTorchStaysOff, awaitTorch, cameraReleased and
 * app are inherited from UserTest.
 */
public class DiscoTest extends UserTest {

    /** Frames come with the host's clock, as on a device, so the blink timing can be read. */
    @Before
    public void framesFollowTheClock() {
        // Runs before any test body, so the pause is already in force when disco() creates the
        // activity.
        ShadowChoreographer.setPaused(true);
    }

    private MainActivity disco() {
        return discoScreen().get();
    }

    private ActivityController<MainActivity> discoScreen() {
        // giveFlash runs before the tap, so its setup is in place when MainActivity starts.
        giveFlash();
        ActivityController<MainActivity> screen = tapScreen(home(), R.id.open_disco, MainActivity.class);
        // Lets the screen's start-up work run before a test looks at its views.
        idle(100);
        return screen;
    }

    /** Taps a tab and draws the screen every frame for 800 ms, as a device does while the pager scrolls. */
    private static void selectPage(MainActivity disco, int page) {
        ((TabLayout) disco.findViewById(R.id.tablayout)).getTabAt(page).select();
        // The bitmap only gives draw a target; nothing reads its pixels.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 50; frame++) {
            idle(16);
            disco.getWindow().getDecorView().draw(screen);
        }
    }

    /** The torch changes once per interval: ten times, give or take one, over ten intervals. */
    private static void assertBlinksEvery(long interval) {
        // Integer division sets the sampling step: an interval of 50 watches 500 ms in 5 ms steps.
        // An interval under 10 would give a step of 0.
        String seen = blinks(interval * 10, interval / 10);
        // Each space in the string counts as one torch change. For 50 ms, 9 to 11 spaces pass.
        int changes = seen.length() - seen.replace(" ", "").length();
        assertTrue(interval + " ms gave " + changes + " changes", Math.abs(changes - 10) <= 1);
    }

    private static Dialog settingsDialog(MainActivity disco) {
        tapButton(disco, "Settings");
        // Relies on the Settings tap having shown a dialog; otherwise this returns whatever dialog
        // was shown last.
        return ShadowDialog.getLatestDialog();
    }

    private static String label(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowTheirIconsAndAnimationAndPagingTogglesTheBlinkLoop() {
        MainActivity disco = disco();
        TabLayout tabs = disco.findViewById(R.id.tablayout);
        // Eleven tabs; the last reuses ic_disco, the icon of the first.
        int[] icons = {R.drawable.ic_disco, R.drawable.ic_christmas, R.drawable.ic_strobe, R.drawable.ic_forest,
                R.drawable.ic_chillout, R.drawable.ic_crazy, R.drawable.ic_flame, R.drawable.ic_rainbow,
                R.drawable.ic_rgb, R.drawable.ic_sunrise, R.drawable.ic_disco};
        assertEquals(icons.length, tabs.getTabCount());
        for (int page = 0; page < icons.length; page++) {
            assertEquals(icons[page], shadowOf(tabs.getTabAt(page).getIcon()).getCreatedFromResId());
        }
        // The first page runs its colour animation while the torch stays off.
        assertTrue(((AnimationDrawable) DiscoFragment.mlayout.getBackground()).isRunning());
        assertFalse(torchOn());

        // Paging alone starts the loop on page 2 at 50 ms. Page 3 turns it off, and page 5 starts
        // it again at 200 ms.
        selectPage(disco, 2);
        assertTrue(((AnimationDrawable) StrobeFragment.mlayout.getBackground()).isRunning());
        assertBlinksEvery(50);
        selectPage(disco, 3);
        assertFalse(torchOn());
        assertTorchStaysOff(2000);
        selectPage(disco, 5);
        assertBlinksEvery(200);
    }

    @Test
    public void settingsFlashStartsAndStopsTheBlinkLoopWithItsLabel() {
        MainActivity disco = disco();
        Dialog settings = settingsDialog(disco);
        settings.findViewById(R.id.btn_flash).performClick();
        // After the first click, the label reads "Enable" while the torch blinks at page 0's 500
        // ms.
        assertEquals("Enable", label(settings, R.id.enable));
        assertBlinksEvery(500);
        settings.findViewById(R.id.btn_flash).performClick();
        assertEquals("Disable", label(settings, R.id.enable));
        assertFalse(torchOn());
        assertTorchStaysOff(2000);
    }

    @Test
    public void eachPageBlinksAtItsOwnInterval() {
        MainActivity disco = disco();
        Dialog settings = settingsDialog(disco);
        // Indexed by page, 0 to 10. These match the paging test: page 2 is 50 and page 5 is 200.
        long[] intervals = {500, 800, 50, 500, 500, 200, 100, 1000, 300, 500, 300};
        for (int page = 0; page < intervals.length; page++) {
            // Sets the static page without selecting a tab, so only the interval chosen on the
            // flash click is under test.
            MainActivity.currentPage = page;
            settings.findViewById(R.id.btn_flash).performClick();
            assertBlinksEvery(intervals[page]);
            settings.findViewById(R.id.btn_flash).performClick();
            assertFalse(torchOn());
        }
    }

    @Test
    public void styleStepsThroughTheThreeStyles() {
        MainActivity disco = disco();
        Dialog settings = settingsDialog(disco);
        // Presses go 0→1→2→0→1, so the screen starts at style 0. The two spaces in each label are
        // part of the text.
        String[] labels = {"Style  1", "Style  2", "Style  0", "Style  1"};
        int[] backgrounds = {R.drawable.round_main, R.drawable.button_poke_pressed, R.drawable.button_poke_pressed,
                R.drawable.round_main};
        // Only style 0 hides the background view.
        int[] visibility = {View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        for (int press = 0; press < labels.length; press++) {
            settings.findViewById(R.id.btn_style).performClick();
            assertEquals(labels[press], label(settings, R.id.text));
            assertEquals(backgrounds[press], shadowOf(DiscoFragment.back_gr.getBackground()).getCreatedFromResId());
            assertEquals(visibility[press], DiscoFragment.back_gr.getVisibility());
        }
        // After four presses the style is 1. The sunrise page shows the same round_main
        // background, so the style holds across pages.
        selectPage(disco, 9);
        assertEquals(View.VISIBLE, SunriseFragment.back_gr.getVisibility());
        assertEquals(R.drawable.round_main, shadowOf(SunriseFragment.back_gr.getBackground()).getCreatedFromResId());
    }

    @Test
    public void musicPlaysThePickedTrackLoopingMutesAndHandsOver() {
        // Every source gets a 100 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity disco = disco();
        tapButton(disco, "Music");
        Dialog music = ShadowDialog.getLatestDialog();
        ListView list = music.findViewById(R.id.list);
        String[] names = {"Ambient", "City", "HipHop", "Club", "Dubstep", "Rhumba", "House", "Kick", "Kick2",
                "Police", "Punch", "Aloha", "Electro", "Rock", "Samba", "Bras"};
        // Paired with names by index; several resource names differ from their labels, such as
        // Electro and reaktor.
        int[] tracks = {R.raw.ambient, R.raw.city, R.raw.hiphop, R.raw.club, R.raw.dubstep, R.raw.rumba,
                R.raw.house, R.raw.kick, R.raw.kick2, R.raw.police2, R.raw.punch, R.raw.hula2, R.raw.reaktor,
                R.raw.rock, R.raw.samba1, R.raw.samba3};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int pick = 0; pick < names.length; pick++) {
            assertEquals(names[pick], list.getAdapter().getItem(pick));
            // No view is passed; position and id are both the index.
            list.performItemClick(null, pick, pick);
            // Each pick replaces the player's source; the track name is the failure message.
            assertEquals(names[pick], tracks[pick], shadowOf(disco.mediaPlayer).getSourceResId());
        }
        assertFalse(music.isShowing());
        // 350 ms is more than three times the 100 ms length, so a player still playing here has
        // looped.
        idle(350);
        assertTrue(disco.mediaPlayer.isPlaying());

        tapButton(disco, "Music");
        music = ShadowDialog.getLatestDialog();
        music.findViewById(R.id.btn_silent).performClick();
        // Silent sets the volume to 0 but leaves the track playing.
        assertEquals(0f, shadowOf(disco.mediaPlayer).getLeftVolume(), 0f);
        assertTrue(disco.mediaPlayer.isPlaying());
        music.findViewById(R.id.btn_mymusic).performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(disco).getNextStartedActivity().getAction());
        // Handing over to the music app also clears the player field.
        assertNull(disco.mediaPlayer);
    }

    @Test
    public void timerStopsThePagesOwnAnimationsAndStartsThemAgain() {
        MainActivity disco = disco();
        AnimationDrawable colours = (AnimationDrawable) DiscoFragment.mlayout.getBackground();
        AnimationDrawable ball = (AnimationDrawable) DiscoFragment.disco.getBackground();
        tapButton(disco, "Timer");
        assertFalse(colours.isRunning() || ball.isRunning());
        // Timer replaces the animated background with a plain drawable.
        assertEquals(R.drawable.round_button_back, shadowOf(DiscoFragment.mlayout.getBackground()).getCreatedFromResId());
        tapButton(disco, "Timer");
        // The second tap puts back the same AnimationDrawable instance, not a new one, and
        // restarts both animations.
        assertSame(colours, DiscoFragment.mlayout.getBackground());
        assertTrue(colours.isRunning() && ball.isRunning());
    }

    @Test
    public void timerThenAFarTabShowsThatPage() {
        MainActivity disco = disco();
        tapButton(disco, "Timer");
        // Paging is checked while the timer is on; currentPage follows the tab.
        selectPage(disco, 8);
        assertEquals(8, MainActivity.currentPage);
    }

    @Test
    public void brightnessBarShowsHidesAndSetsTheWindowBrightness() {
        MainActivity disco = disco();
        SeekBar bar = disco.findViewById(R.id.seekBar);
        assertEquals(View.GONE, bar.getVisibility());
        tapButton(disco, "Brightness");
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(51);
        // A progress of 51 giving 0.2 matches progress divided by 255.
        assertEquals(0.2f, disco.getWindow().getAttributes().screenBrightness, 0.0001f);
        tapButton(disco, "Brightness");
        assertEquals(View.GONE, bar.getVisibility());
        // A third tap shows the bar again, so the button keeps toggling.
        tapButton(disco, "Brightness");
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void backTurnsTheTorchOffAndGoesHome() throws InterruptedException {
        MainActivity disco = disco();
        settingsDialog(disco).findViewById(R.id.btn_flash).performClick();
        // Waits for the torch to come on before pressing back, so the off check is not passed
        // trivially.
        awaitTorch(true);
        disco.onBackPressed();
        assertFalse(torchOn());
        assertTorchStaysOff(2000);
        Intent home = shadowOf(disco).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void awayTheBlinkingStopsAndTheCameraIsFreeUntilTheScreenReturns() {
        ActivityController<MainActivity> screen = discoScreen();
        settingsDialog(screen.get()).findViewById(R.id.btn_flash).performClick();
        assertBlinksEvery(500);
        // With the screen paused and stopped, the camera is released and the torch stays off.
        // After restart and resume, blinking returns at page 0's 500 ms.
        screen.pause().stop();
        assertTrue(cameraReleased());
        assertTorchStaysOff(2000);
        screen.restart().start().resume();
        assertBlinksEvery(500);
    }

    @Test
    public void leavingStopsTheMusicAndTheRgbPagesLateTask() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<MainActivity> screen = discoScreen();
        MainActivity disco = screen.get();
        tapButton(disco, "Music");
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Kept before leaving, since the screen's field may not hold the player afterwards.
        MediaPlayer player = disco.mediaPlayer;
        // Page 8 is the RGB page, after ic_rgb in the icon list.
        selectPage(disco, 8);
        disco.onBackPressed();
        screen.pause().stop().destroy();
        // Gives any task the page posted for later time to run after destroy.
        idle(1000);
        // END is the state of a released MediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void theRatingCountKeptInPreferencesStartsOverAtFour() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the values are stored before the screen opens.
        prefs.edit().putInt("dialog_count", 4).putBoolean("isRated", true).commit();
        selectPage(disco(), 4);
        // Starting from 4, paging resets the count to 0 and clears isRated.
        assertEquals(0, Globals.getPref(app, "dialog_count"));
        assertFalse(Globals.getPrefBoolean(app, "isRated"));

        prefs.edit().putInt("dialog_count", 3).putBoolean("isRated", true).commit();
        // disco() opens a second screen. Starting from 3, the count also reads 0 afterwards, but
        // isRated stays true.
        selectPage(disco(), 8);
        assertEquals(0, Globals.getPref(app, "dialog_count"));
        assertTrue(Globals.getPrefBoolean(app, "isRated"));
    }
}
