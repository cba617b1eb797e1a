/*
 * Exercises the plain flashlight screen: its on and off switch, the strobe and SOS modes chosen by
 * two mode buttons, the sensor controls, the colour screen and the settings rows. Each check
 * starts from the home screen and reads the torch from the recording camera. Timings are stepped
 * on the main looper's clock, except for SOS, whose loop runs on its own thread and is awaited in
 * real time.
 */
package silver.spoon.colorflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class FlashlightTest extends UserTest {

    private MainActivity flashlight() {
        return tap(home(), R.id.open_flashlight, MainActivity.class);
    }

    private static int icon(MainActivity flashlight) {
        // The switch image is compared by the drawable resource it was created from, either
        // R.drawable.on or R.drawable.off.
        return shadowOf(((ImageView) flashlight.findViewById(R.id.btnSwitch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchTurnsTheTorchOnAndOff() {
        giveFlash();
        MainActivity flashlight = flashlight();
        flashlight.findViewById(R.id.btnSwitch).performClick();
        assertTrue(torchOn());
        assertEquals(R.drawable.on, icon(flashlight));
        flashlight.findViewById(R.id.btnSwitch).performClick();
        assertFalse(torchOn());
        assertEquals(R.drawable.off, icon(flashlight));
    }

    @Test
    public void switchStillWorksAfterAQuickReturn() {
        giveFlash();
        ActivityController<MainActivity> screen = tapScreen(home(), R.id.open_flashlight, MainActivity.class);
        // The screen leaves and returns within 100 ms, then 1000 ms pass, and after that one tap
        // must still turn the torch on.
        screen.pause().stop();
        idle(100);
        screen.restart().start().resume();
        idle(1000);
        screen.get().findViewById(R.id.btnSwitch).performClick();
        assertTrue(torchOn());
        assertEquals(R.drawable.on, icon(screen.get()));
    }

    @Test
    public void withoutFlashTheErrorLeadsHome() {
        MainActivity flashlight = flashlight();
        // Without giveFlash the device reports no flash, and opening the screen is enough to show
        // the error.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handler finish before the next started activity is read.
        idle(0);
        // Pressing OK must start the home screen, and opened fails if any other screen was
        // started.
        opened(flashlight, FirstActivity.class);
    }

    @Test
    public void strobeModeIsOn300AndOff400MillisUntilTapped() {
        giveFlash();
        MainActivity flashlight = flashlight();
        // btn_simple selects strobe mode, and the switch then starts it.
        flashlight.findViewById(R.id.btn_simple).performClick();
        flashlight.findViewById(R.id.btnSwitch).performClick();
        assertStrobes(300, 400);
        flashlight.findViewById(R.id.btnSwitch).performClick();
        assertFalse(torchOn());
        // Once the switch is tapped off, no pending strobe step may turn the torch back on.
        assertTorchStaysOff(2000);
    }

    @Test
    public void strobeStopsWhileTheScreenIsAwayAndStartsAgainOnReturn() {
        giveFlash();
        ActivityController<MainActivity> screen = tapScreen(home(), R.id.open_flashlight, MainActivity.class);
        screen.get().findViewById(R.id.btn_simple).performClick();
        screen.get().findViewById(R.id.btnSwitch).performClick();
        // Runs the first queued step, so the strobe is in its first on phase when the screen
        // leaves.
        idle(0);
        screen.pause().stop();
        assertTorchStaysOff(2000);
        screen.restart().start().resume();
        // It goes on where it stopped, after the first on phase: with the off phase.
        idle(400);
        assertStrobes(300, 400);
        assertEquals(R.drawable.on, icon(screen.get()));
    }

    @Test
    public void aBusyCameraLeavesTheStrobeDarkUntilItIsFree() throws InterruptedException {
        giveFlash();
        RecordingCamera.busy = true;
        MainActivity flashlight = flashlight();
        flashlight.findViewById(R.id.btn_simple).performClick();
        flashlight.findViewById(R.id.btnSwitch).performClick();
        assertTorchStaysOff(1000);
        RecordingCamera.busy = false;
        // The torch comes on once the camera is free, with no further tap, so the strobe keeps
        // trying to open the camera on later steps.
        awaitTorch(true);
    }

    @Test
    public void sosModeBlinksOnAThreadUntilTapped() throws Exception {
        giveFlash();
        MainActivity flashlight = flashlight();
        flashlight.findViewById(R.id.btn_sos).performClick();
        flashlight.findViewById(R.id.btnSwitch).performClick();
        // Lets the start run. The blinks come from the loop's thread, so awaitTorch polls in real
        // time for on, then off, then on again.
        idle(500);
        awaitTorch(true);
        awaitTorch(false);
        awaitTorch(true);
        flashlight.findViewById(R.id.btnSwitch).performClick();
        assertFalse(torchOn());
        // A full real second later, the loop still has not turned the torch back on.
        Thread.sleep(1000);
        assertFalse(torchOn());
    }

    @Test
    public void sosStoppedAndStartedAgainQuicklyRunsOneBlinkLoop() throws Exception {
        giveFlash();
        MainActivity flashlight = flashlight();
        flashlight.findViewById(R.id.btn_sos).performClick();
        View sosSwitch = flashlight.findViewById(R.id.btnSwitch);
        // The loop class is passed so threadsRunning can find its frames on live threads.
        assertOneLoopThroughQuickToggles(sosSwitch, MainActivity.SosBlinkRunnable.class);
    }

    @Test
    public void shakeTapsTheSwitchAndProximityTurnsTheTorchOffAndOn() {
        giveFlash();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager device = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        device.addSensor(accelerometer);
        device.addSensor(proximity);
        MainActivity flashlight = flashlight();

        // A proximity reading of 0 turns the torch off, and 5 turns it back on.
        device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertFalse(torchOn());
        device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        assertTrue(torchOn());
        // Three swings of 15 in alternating directions make one shake, which acts as a tap on the
        // switch, so the torch and the icon go off.
        for (int i = 0; i < 3; i++) {
            float swing = i % 2 == 0 ? 15f : -15f;
            device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {swing, 0f, 0f}).build());
        }
        assertFalse(torchOn());
        assertEquals(R.drawable.off, icon(flashlight));

        // With auto turned off, opening another flashlight screen must add no sensor listeners.
        int registered = device.getListeners().size();
        new BooleanPrefs(app).setBoolean("auto", false);
        flashlight();
        assertEquals(registered, device.getListeners().size());
    }

    @Test
    public void colourScreenStepsThroughTheTenColoursAndLoops() {
        giveFlash();
        ActivityController<ColorScreenActivity> screen = tapScreen(flashlight(), R.id.btn_color_schema, ColorScreenActivity.class);
        ColorScreenActivity colours = screen.get();
        // Ten colours and then color1 again, which shows that the screen loops.
        int[] steps = {R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
                R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10, R.color.color1};
        for (int colour : steps) {
            // Each colour lasts 200 ms on the looper's clock.
            idle(200);
            assertEquals(app.getColor(colour), ((ColorDrawable) colours.findViewById(R.id.color).getBackground()).getColor());
        }
        screen.pause().stop().destroy();
        // If the cycle still ran, 1000 ms would be five more steps, ending on color6. The colour
        // must stay color1.
        idle(1000);
        assertEquals(app.getColor(R.color.color1), ((ColorDrawable) colours.findViewById(R.id.color).getBackground()).getColor());
    }

    @Test
    public void settingsRowsFlipTheirBoxAndTheStoredValue() {
        giveFlash();
        MainActivity flashlight = flashlight();
        SettingsActivity settings = tap(flashlight, R.id.btn_settings, SettingsActivity.class);
        assertTrue(((CheckBox) settings.findViewById(R.id.switch_automatic)).isChecked());
        settings.findViewById(R.id.rl_automatic).performClick();
        // Two taps return stay on to where it started, and the second tap must also be saved,
        // leaving flash true.
        settings.findViewById(R.id.rl_flash_stay_on).performClick();
        settings.findViewById(R.id.rl_flash_stay_on).performClick();
        assertFalse(((CheckBox) settings.findViewById(R.id.switch_automatic)).isChecked());
        assertFalse(new BooleanPrefs(app).getBoolean("auto"));
        assertTrue(new BooleanPrefs(app).getBoolean("flash"));

        // Reopened settings read back the stored values.
        settings = tap(flashlight, R.id.btn_settings, SettingsActivity.class);
        assertFalse(((CheckBox) settings.findViewById(R.id.switch_automatic)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.switch_flash_stay_on)).isChecked());
        settings.findViewById(R.id.ivBack).performClick();
        assertTrue(settings.isFinishing());
    }
}
