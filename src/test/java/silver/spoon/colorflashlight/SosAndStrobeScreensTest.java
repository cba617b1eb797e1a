/*
 * Checks the separate SOS and strobe screens, each driven by one toggle. SOS blinks on its own
 * thread until it is unchecked, while the strobe runs 300 ms on and 400 ms off on the main looper.
 * Both must give the camera back when they stop.
 */
package silver.spoon.colorflashlight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SosAndStrobeScreensTest extends UserTest {

    @Test
    public void sosScreenBlinksUntilUncheckedThenReleasesTheCamera() throws Exception {
        giveFlash();
        SOSFlashlight sos = tap(home(), R.id.open_sos, SOSFlashlight.class);
        ToggleButton toggle = sos.findViewById(R.id.soslight);
        toggle.performClick();
        // The run starts from the looper, but the blinks come from the loop's thread and are
        // awaited in real time.
        idle(500);
        awaitTorch(true);
        awaitTorch(false);
        awaitTorch(true);
        toggle.performClick();
        assertFalse(torchOn());
        idle(500);
        // Within 500 ms of unchecking, every camera the screen opened has been released.
        assertTrue(cameraReleased());
        Thread.sleep(1000);
        assertFalse(torchOn());
    }

    @Test
    public void sosScreenRunsOneLoopThroughQuickToggles() throws Exception {
        giveFlash();
        SOSFlashlight sos = tap(home(), R.id.open_sos, SOSFlashlight.class);
        ToggleButton toggle = sos.findViewById(R.id.soslight);
        // The same quick-toggle check as on the flashlight screen, run against this screen's own
        // loop class.
        assertOneLoopThroughQuickToggles(toggle, SOSFlashlight.SosBlinkRunnable.class);
    }

    @Test
    public void strobeScreenIsOn300AndOff400MillisUntilUnchecked() {
        giveFlash();
        StrobFlashlight strobe = tap(home(), R.id.open_strobe, StrobFlashlight.class);
        ToggleButton toggle = strobe.findViewById(R.id.blinklight);
        toggle.performClick();
        assertStrobes(300, 400);
        toggle.performClick();
        assertFalse(torchOn());
        assertTorchStaysOff(2000);
        // Stopping the strobe also releases the camera.
        assertTrue(cameraReleased());
    }

    @Test
    public void strobeScreenStopsWhileAwayAndStartsAgainOnReturn() {
        giveFlash();
        ActivityController<StrobFlashlight> screen = tapScreen(home(), R.id.open_strobe, StrobFlashlight.class);
        screen.get().findViewById(R.id.blinklight).performClick();
        // Runs the first step, so the torch is in its first on phase when the screen stops.
        idle(0);
        screen.pause().stop();
        assertTorchStaysOff(2000);
        // While the screen is away, the camera is given back as well as kept dark.
        assertTrue(cameraReleased());
        screen.restart().start().resume();
        // It goes on where it stopped, after the first on phase: with the off phase.
        idle(400);
        assertStrobes(300, 400);
    }
}
