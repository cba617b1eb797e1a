/*
 * Drives the Flash alerts screen and its three sub-screens from the home screen, and checks both
 * what they show and what they write to the default preferences. Each check reopens a screen
 * through a fresh home screen, so the restored values must come from the stored preferences and
 * not from a live activity. Battery levels arrive as the system battery broadcast, and the flash
 * test reads the torch through the recording camera in UserTest.
 */
package silver.spoon.colorflashlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FlashAlertsTest extends UserTest {

    /**
     * The same default preferences the screens write, so their stored keys can be read back
     * directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private flash_options alerts() {
        return tap(home(), R.id.open_flash_alerts, flash_options.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The system's battery broadcast, which an open Flash alerts screen reads once. */
    private void battery(int level, int scale) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
        // Lets the main looper deliver the broadcast to the screen's receiver before the caller
        // reads the result.
        idle(0);
    }

    @Test
    public void flashAlertsSaveTheirTogglesThresholdAndBatteryLevel() {
        flash_options alerts = alerts();
        // 45 on a scale of 50 is shown as 90% and stored as 90 under battery_slevel.
        battery(45, 50);
        assertEquals("90%", text(alerts, R.id.tv_percentage));
        assertEquals(90, prefs.getInt("battery_slevel", 0));
        // Opening the screen asks for these five permissions in exactly this order.
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.CAMERA},
                shadowOf(alerts).getLastRequestedPermission().requestedPermissions);

        assertTrue(((ToggleButton) alerts.findViewById(R.id.simpleSwitch1)).isChecked());
        // One tap turns call alerts off. Two taps leave sms alerts as they started, and its stored
        // value must still be true.
        alerts.findViewById(R.id.simpleSwitch1).performClick();
        alerts.findViewById(R.id.simpleSwitch2).performClick();
        alerts.findViewById(R.id.simpleSwitch2).performClick();
        ((SeekBar) alerts.findViewById(R.id.seekBar_battery)).setProgress(30);
        assertEquals("30%", text(alerts, R.id.set_battery));
        assertFalse(prefs.getBoolean("call", true));
        assertTrue(prefs.getBoolean("sms", false));
        assertEquals(30, prefs.getInt("battery", 0));

        // A second screen can only get its toggles and threshold from what the first one stored.
        alerts = alerts();
        assertFalse(((ToggleButton) alerts.findViewById(R.id.simpleSwitch1)).isChecked());
        assertTrue(((ToggleButton) alerts.findViewById(R.id.simpleSwitch2)).isChecked());
        assertEquals(30, ((SeekBar) alerts.findViewById(R.id.seekBar_battery)).getProgress());
    }

    @Test
    public void batteryLevelIsAShareOfTheScaleOrMinusOneWhenUnknown() {
        flash_options alerts = alerts();
        battery(7, 10);
        assertEquals("70%", text(alerts, R.id.tv_percentage));
        // The open screen reads the battery only once, so this later broadcast leaves 70% showing.
        battery(-1, 100);
        assertEquals("70%", text(alerts, R.id.tv_percentage));
        // A newly opened screen takes the next broadcast: -1 of 100 is shown as -1% and stored as
        // -1.
        alerts = alerts();
        battery(-1, 100);
        assertEquals("-1%", text(alerts, R.id.tv_percentage));
        assertEquals(-1, prefs.getInt("battery_slevel", 0));
    }

    @Test
    public void callAlertSettingsShowAndSaveTheirValues() {
        alertSettings(R.id.callalert, CallActvity_Settings.class, "blinktime", "noofblinks", "ring", "vibrate", "silent");
    }

    @Test
    public void smsAlertSettingsShowAndSaveTheirValues() {
        alertSettings(R.id.smsalert, SmsAct_Settings.class, "blinktimes", "noofblinkss", "rings", "vibrates", "silents");
    }

    /**
     * Both settings screens share their layout ids and differ only in the preference keys that the
     * two tests above pass in.
     */
    private void alertSettings(int button, Class<? extends Activity> screen, String time, String count,
                               String... toggles) {
        flash_options alerts = alerts();
        Activity settings = tap(alerts, button, screen);
        // Defaults before anything is stored: 300 ms and 3 blinks.
        assertEquals("300ms", text(settings, R.id.time));
        assertEquals("3 Blinks", text(settings, R.id.num_blinks));
        ((SeekBar) settings.findViewById(R.id.seekBar_timeoblink)).setProgress(50);
        ((SeekBar) settings.findViewById(R.id.seekBar_numofblinks)).setProgress(0);
        // Each toggle starts checked, so one tap each turns all three off.
        int[] toggleIds = {R.id.ringmode, R.id.vibratemode, R.id.silentemode};
        for (int toggle : toggleIds) {
            settings.findViewById(toggle).performClick();
        }
        assertEquals("150ms", text(settings, R.id.time));
        assertEquals("1 Blinks", text(settings, R.id.num_blinks));
        // Progress 50 is stored as 150 ms and progress 0 as 1 blink, the same numbers the labels
        // show.
        assertEquals(150, prefs.getInt(time, 0));
        assertEquals(1, prefs.getInt(count, 0));
        for (String toggle : toggles) {
            assertFalse(toggle, prefs.getBoolean(toggle, true));
        }

        // Reopened from the same alerts screen, the seek bars must come back at their saved
        // progress and the toggles unchecked.
        settings = tap(alerts, button, screen);
        assertEquals(50, ((SeekBar) settings.findViewById(R.id.seekBar_timeoblink)).getProgress());
        assertEquals(0, ((SeekBar) settings.findViewById(R.id.seekBar_numofblinks)).getProgress());
        for (int toggle : toggleIds) {
            assertFalse(((ToggleButton) settings.findViewById(toggle)).isChecked());
        }
        settings.findViewById(R.id.ivBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void flashTestBlinksTheChosenCountAtTheChosenGapThenStops() {
        giveFlash();
        Flashtest_Check test = tap(alerts(), R.id.flashtest, Flashtest_Check.class);
        ((SeekBar) test.findViewById(R.id.seekBar_timeoblink)).setProgress(90);
        ((SeekBar) test.findViewById(R.id.seekBar_numofblinks)).setProgress(1);
        // On this screen progress 90 gives 100 ms and progress 1 gives 2 blinks, which are not the
        // settings screens' numbers.
        assertEquals("100ms", text(test, R.id.time));
        assertEquals("2blinks", text(test, R.id.num_blinks));
        // The second submit comes after the first run has ended and must start an identical fresh
        // run.
        for (int submit = 0; submit < 2; submit++) {
            test.findViewById(R.id.btnSubmit).performClick();
            // Sampled every 100 ms for 1000 ms, two blinks show as two on and off changes, after
            // which the torch stays off.
            assertEquals("on off on off ", blinks(1000, 100));
        }
    }

    @Test
    public void leavingTheFlashTestEndsItsBlinkSequence() {
        giveFlash();
        // The controller is kept so the screen can be paused, stopped and destroyed, as when the
        // user leaves it.
        ActivityController<Flashtest_Check> screen = tapScreen(alerts(), R.id.flashtest, Flashtest_Check.class);
        Flashtest_Check test = screen.get();
        test.findViewById(R.id.btnSubmit).performClick();
        idle(600);
        test.onBackPressed();
        screen.pause().stop().destroy();
        // count is the screen's own tally of blink steps. Another 2000 ms must not change it, so
        // no step may run once the screen is gone.
        long toggles = test.count;
        idle(2000);
        assertEquals(toggles, test.count);
    }

    @Test
    public void flashTestWithoutFlashShowsTheAlert() {
        Flashtest_Check test = tap(alerts(), R.id.flashtest, Flashtest_Check.class);
        test.findViewById(R.id.btnSubmit).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(alert).getMessage().toString());
        // The alert takes the place of the run, so no camera is ever put into torch mode.
        assertFalse(torchOn());
    }
}
