/*
 * Feeds raw accelerometer and proximity readings straight to a ShakeEventListener, with no
 * activity, and records each callback as a word in heard. The shake speed is set to 10, so moves
 * of 12 count and moves of 4 or 5 do not.
 */
package silver.spoon.colorflashlight;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeEventListenerTest {

    private final StringBuilder heard = new StringBuilder();
    private final ShakeEventListener listener = new ShakeEventListener();

    {
        listener.setShakeSpeed(10);
        listener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
            public void onShake() {
                heard.append("shake ");
            }

            public void ProximityON() {
                heard.append("covered ");
            }

            public void ProximityOFF() {
                heard.append("uncovered ");
            }
        });
    }

    private void send(int type, float... values) {
        listener.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(type), values).build());
    }

    private void move(float x) {
        send(Sensor.TYPE_ACCELEROMETER, x, 0f, 0f);
    }

    @Test
    public void threeStrongDirectionChangesInQuickSuccessionMakeOneShake() {
        move(12f);
        move(-12f);
        // Two strong moves are not yet enough; the third one makes the shake.
        assertEquals("", heard.toString());
        move(12f);
        assertEquals("shake ", heard.toString());
        move(-12f);
        move(12f);
        // The count starts again after a shake, so two more moves do not reach a second one.
        assertEquals("shake ", heard.toString());
    }

    @Test
    public void weakMovesAndPausesDoNotCount() throws InterruptedException {
        move(5f);
        move(-4f);
        move(5f);
        // Moves of 4 and 5 stay below the speed of 10.
        assertEquals("", heard.toString());
        move(12f);
        move(-12f);
        Thread.sleep(250);
        move(12f);
        move(-12f);
        // Without the 250 ms pause these four strong moves would make a shake, so the pause must
        // drop the two moves before it.
        assertEquals("", heard.toString());
    }

    @Test
    public void proximityReportsOnlyChanges() {
        send(Sensor.TYPE_PROXIMITY, 5f);
        send(Sensor.TYPE_PROXIMITY, 5f);
        send(Sensor.TYPE_PROXIMITY, 0f);
        send(Sensor.TYPE_PROXIMITY, 0f);
        send(Sensor.TYPE_PROXIMITY, 3f);
        // Repeated readings report nothing. 5 and 3 both count as uncovered and 0 as covered, and
        // the very first reading also reports.
        assertEquals("uncovered covered uncovered ", heard.toString());
    }
}
