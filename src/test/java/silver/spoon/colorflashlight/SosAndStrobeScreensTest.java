package silver.spoon.colorflashlight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.ToggleButton;

import org.junit.Test;

public class SosAndStrobeScreensTest extends UserTest {

    private static boolean cameraReleased() {
        for (Camera camera : RecordingCamera.opened) {
            if (!shadowOf(camera).isReleased()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void sosScreenBlinksUntilUncheckedThenReleasesTheCamera() throws Exception {
        giveFlash();
        SOSFlashlight sos = tap(home(), R.id.open_sos, SOSFlashlight.class);
        ToggleButton toggle = sos.findViewById(R.id.soslight);
        toggle.performClick();
        idle(500);
        awaitTorch(true);
        awaitTorch(false);
        awaitTorch(true);
        toggle.performClick();
        assertFalse(torchOn());
        idle(500);
        assertTrue(cameraReleased());
        Thread.sleep(1000);
        assertFalse(torchOn());
    }

    @Test
    public void strobeScreenTogglesEvery400MillisUntilUnchecked() {
        giveFlash();
        StrobFlashlight strobe = tap(home(), R.id.open_strobe, StrobFlashlight.class);
        ToggleButton toggle = strobe.findViewById(R.id.blinklight);
        toggle.performClick();
        assertStrobesEvery(400);
        toggle.performClick();
        assertFalse(torchOn());
        assertTorchStaysOff(2000);
        assertTrue(cameraReleased());
    }
}
