/*
 * Opens every screen the home screen offers and checks that each one's key views exist and are
 * visible. This includes the two dialogs that the disco screen opens from its Music and Settings
 * buttons. It then checks that back on the flashlight, disco and flash alerts screens starts the
 * home screen again on a fresh, cleared back stack.
 */
package silver.spoon.colorflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeScreenTest extends UserTest {

    @Test
    public void everyScreenOpensFromTheStartAndShowsItsViews() {
        giveFlash();
        FirstActivity home = home();
        assertEquals("Flashlight", ((Button) home.findViewById(R.id.open_flashlight)).getText().toString());

        // Each sub-screen is opened from the screen the user would tap on, so every tap also
        // checks the intent that screen starts.
        MainActivity flashlight = tap(home, R.id.open_flashlight, MainActivity.class);
        assertShown(flashlight, R.id.btnSwitch, R.id.btn_simple, R.id.btn_sos, R.id.btn_color_schema, R.id.btn_settings);
        assertShown(tap(flashlight, R.id.btn_color_schema, ColorScreenActivity.class), R.id.color);
        assertShown(tap(flashlight, R.id.btn_settings, SettingsActivity.class),
                R.id.ivBack, R.id.rl_automatic, R.id.switch_automatic, R.id.rl_flash_stay_on, R.id.switch_flash_stay_on);

        assertShown(tap(home, R.id.open_sos, SOSFlashlight.class), R.id.soslight);
        assertShown(tap(home, R.id.open_strobe, StrobFlashlight.class), R.id.blinklight);

        flash_options alerts = tap(home, R.id.open_flash_alerts, flash_options.class);
        assertShown(alerts, R.id.ivBack, R.id.tv_percentage, R.id.set_battery, R.id.seekBar_battery,
                R.id.simpleSwitch1, R.id.simpleSwitch2, R.id.callalert, R.id.smsalert, R.id.flashtest);
        assertShown(tap(alerts, R.id.callalert, CallActvity_Settings.class), R.id.ivBack, R.id.seekBar_timeoblink,
                R.id.seekBar_numofblinks, R.id.time, R.id.num_blinks, R.id.ringmode, R.id.vibratemode, R.id.silentemode);
        assertShown(tap(alerts, R.id.smsalert, SmsAct_Settings.class), R.id.ivBack, R.id.seekBar_timeoblink,
                R.id.seekBar_numofblinks, R.id.time, R.id.num_blinks, R.id.ringmode, R.id.vibratemode, R.id.silentemode);
        assertShown(tap(alerts, R.id.flashtest, Flashtest_Check.class), R.id.ivBack, R.id.seekBar_timeoblink,
                R.id.seekBar_numofblinks, R.id.time, R.id.num_blinks, R.id.btnSubmit);

        silver.spoon.colorflashlight.discoflash.MainActivity disco =
                tap(home, R.id.open_disco, silver.spoon.colorflashlight.discoflash.MainActivity.class);
        assertShown(disco, R.id.tablayout, R.id.viewpager, R.id.mlayout, R.id.disco);
        // These buttons are found by their text, and each one opens a dialog whose views are
        // checked in the dialog itself.
        tapButton(disco, "Music");
        assertShownIn(ShadowDialog.getLatestDialog(), R.id.btn_silent, R.id.btn_mymusic, R.id.list);
        tapButton(disco, "Settings");
        assertShownIn(ShadowDialog.getLatestDialog(), R.id.btn_flash, R.id.btn_style, R.id.text, R.id.enable);
    }

    @Test
    public void backFromFlashlightDiscoAndFlashAlertsReturnsHome() {
        giveFlash();
        FirstActivity home = home();
        // All three screens start from the same home screen, and each keeps its own record of the
        // intents it starts.
        Activity[] screens = {
                tap(home, R.id.open_flashlight, MainActivity.class),
                tap(home, R.id.open_disco, silver.spoon.colorflashlight.discoflash.MainActivity.class),
                tap(home, R.id.open_flash_alerts, flash_options.class)};
        for (Activity screen : screens) {
            screen.onBackPressed();
            // Back must start the home screen, not only finish this one.
            Intent back = shadowOf(screen).getNextStartedActivity();
            assertEquals(FirstActivity.class.getName(), back.getComponent().getClassName());
            // The flags must be exactly these two, so the new home screen replaces everything
            // beneath it.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        }
    }

    /**
     * A view that is null and a view that is hidden fail as separate checks, and each failure
     * names the view by its resource entry.
     */
    private static void assertShown(Activity screen, int... viewIds) {
        for (int id : viewIds) {
            View view = screen.findViewById(id);
            assertNotNull(screen.getResources().getResourceEntryName(id), view);
            assertTrue(screen.getResources().getResourceEntryName(id), view.isShown());
        }
    }

    private static void assertShownIn(Dialog dialog, int... viewIds) {
        // The dialog must be showing before its views can count as shown.
        assertTrue(dialog.isShowing());
        for (int id : viewIds) {
            assertTrue(dialog.getContext().getResources().getResourceEntryName(id), dialog.findViewById(id).isShown());
        }
    }
}
