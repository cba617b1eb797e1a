/*
 * Turns proximity and accelerometer events into calls on the registered OnShakeListener, which
 * must be set before events arrive because the calls skip a null check. Proximity is reduced to
 * edges, so ON or OFF is reported only when the state changes. Accelerometer jumps above the
 * setShakeSpeed force count as direction changes; three or more, each under 200 ms after the last
 * and all within 400 ms of the first, fire onShake and start over.
 */
package silver.spoon.colorflashlight;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

public class ShakeEventListener implements SensorEventListener {
    public static final int PROXIMITY_ON = 1;
    public static final int PROXIMITY_OFF = 2;

    private float lastX = 0f;
    private float lastY = 0f;
    private float lastZ = 0f;

    private static final int MIN_DIRECTION_CHANGE = 3;
    private static final int MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE = 200;
    private static final int MAX_TOTAL_DURATION_OF_SHAKE = 400;

    private int mDirectionChangeCount = 0;
    private long mFirstDirectionChangeTime = 0;
    private long mLastDirectionChangeTime;

    private OnShakeListener mShakeListener;
    /**
     * Zero until setShakeSpeed runs, so any nonzero jump then counts as force.
     */
    private int MIN_FORCE;

    /**
     * Starts at 0, matching neither constant, so the first proximity event always produces one
     * callback.
     */
    public int lastProximity;

    public void setShakeSpeed(int shakeSpeed){
        MIN_FORCE = shakeSpeed;
    }

    boolean probijenMinimalniPotres = false;

    public ShakeEventListener() {}

    public void setOnShakeListener(OnShakeListener listener) {
        this.mShakeListener = listener;
    }

    public interface OnShakeListener {
        public void onShake();

        public void ProximityON();

        public void ProximityOFF();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent se) {

        if (se.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (se.values[0] != 0) {
                if(lastProximity != PROXIMITY_OFF){
                    mShakeListener.ProximityOFF();
                    lastProximity = PROXIMITY_OFF;
                }
            } else {
                if(lastProximity != PROXIMITY_ON){
                    mShakeListener.ProximityON();
                    lastProximity = PROXIMITY_ON;
                }
            }
        }

        if(se.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            //Get accelerometer parameters
            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];

            // Compares axis sums rather than per-axis distance, so opposite changes cancel: x
            // rising by 5 while y falls by 5 gives 0.
            float totalMovement = Math.abs(x + y + z - lastX - lastY - lastZ);

            if (totalMovement > MIN_FORCE) {
                //Proverava da li je vreme za direction change aktivno

                long now = System.currentTimeMillis();
                //Move changing
                if (mFirstDirectionChangeTime == 0) {
                    //Prvi korak u promeni pravca
                    mFirstDirectionChangeTime = now;
                    mLastDirectionChangeTime = now;
                }
                //Da li je kretanje u istom smeru?
                long lastChangeWasAgo = now - mLastDirectionChangeTime;
                // The first qualifying event sets both times to now, so it counts with a gap of 0;
                // a gap of 200 ms or more drops the sequence along with this event.
                if (lastChangeWasAgo < MAX_PAUSE_BETHWEEN_DIRECTION_CHANGE) {
                    mLastDirectionChangeTime = now;
                    mDirectionChangeCount++;
                    // Only accepted readings become the baseline, so smaller readings are measured
                    // against the last accepted one.
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                /* Break minimal shake test? */
                    if (mDirectionChangeCount >= MIN_DIRECTION_CHANGE) {
                        long totalDuration = now - mFirstDirectionChangeTime;
                        // Once three changes take 400 ms or more this can never pass again until a
                        // 200 ms pause resets the sequence.
                        if (totalDuration < MAX_TOTAL_DURATION_OF_SHAKE) {
                            Log.i("POMERAJ","POMERAJ " + totalMovement);
                            mShakeListener.onShake();
                            resetShakeParameters();
                        }
                    }
                } else {
                    resetShakeParameters();
                }
            }
        }
    }

    private void resetShakeParameters() {
        mFirstDirectionChangeTime = 0;
        mDirectionChangeCount = 0;
        mLastDirectionChangeTime = 0;
        lastX = 0f;
        lastY = 0f;
        lastZ = 0f;
    }
}
