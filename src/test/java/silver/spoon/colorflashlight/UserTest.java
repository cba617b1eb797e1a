/*
 * Base for the app's screen tests. Each test starts from the launcher's home screen, follows the
 * intents that taps start, and reads the torch from a recording shadow that takes Camera's place.
 * freshDevice resets that camera and the app's static modes before each test. The clock helpers
 * advance the paused main looper, while awaitTorch and the SOS checks also sleep in real time
 * because SOS blinks on its own thread.
 */
package silver.spoon.colorflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Runs the app from its launcher as a user does, tapping from screen to screen, and reads the
 * device it runs on: the torch is on while an open camera is in torch mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserTest.RecordingCamera.class)
public abstract class UserTest {

    /** The host's camera, keeping every camera the app opens; while busy, another app holds it. */
    @Implements(Camera.class)
    public static class RecordingCamera extends ShadowCamera {
        /**
         * A thread-safe list, because a blink thread may open a camera while the test thread
         * iterates over it.
         */
        static final List<Camera> opened = new CopyOnWriteArrayList<>();
        /**
         * volatile, so a change made by the test is seen by a strobe or blink thread that opens
         * the camera.
         */
        static volatile boolean busy;

        @Implementation
        protected static Camera open() {
            if (busy) {
                // Fails the open as a busy camera service does, so the app's open failure path
                // runs.
                throw new RuntimeException("Fail to connect to camera service");
            }
            // Every opened camera is the shadow's camera 0 and stays in the list after release, so
            // torchOn and cameraReleased each check the release state.
            Camera camera = ShadowCamera.open(0);
            opened.add(camera);
            return camera;
        }
    }

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() {
        // Otherwise cameras from earlier tests would count as torch on or as not released.
        RecordingCamera.opened.clear();
        RecordingCamera.busy = false;
        // The app keeps its modes in static fields, which outlive an activity (and a test).
        MainActivity.flashType = "normal";
        silver.spoon.colorflashlight.discoflash.MainActivity.flag = true;
        silver.spoon.colorflashlight.discoflash.MainActivity.st = 0;
        silver.spoon.colorflashlight.discoflash.MainActivity.currentPage = 0;
    }

    protected void giveFlash() {
        // Without this the package manager reports no camera flash, and the screens take their
        // no-flash path.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    protected static boolean torchOn() {
        for (Camera camera : RecordingCamera.opened) {
            // Any one open camera in torch mode counts as torch on, while a released camera is
            // ignored even if its last mode was torch.
            if (!shadowOf(camera).isReleased()
                    && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode())) {
                return true;
            }
        }
        return false;
    }

    /** Every camera the app opened has been given back. */
    protected static boolean cameraReleased() {
        for (Camera camera : RecordingCamera.opened) {
            if (!shadowOf(camera).isReleased()) {
                return false;
            }
        }
        return true;
    }

    /** Waits for the torch to reach a state, on the host's clock and, for a blink thread, in real time. */
    protected static void awaitTorch(boolean on) throws InterruptedException {
        // Waits up to 3000 ms of real time. Each round first advances the looper 10 ms, so steps
        // driven by the looper also move on.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            idle(10);
            if (torchOn() == on) {
                return;
            }
            Thread.sleep(5);
        }
        fail("torch never turned " + (on ? "on" : "off"));
    }

    /** A strobe that starts with the torch on, keeps it on for on ms and then off for off ms. */
    protected static void assertStrobes(long on, long off) {
        // Runs the tasks due now, so the first on phase has begun. With 300 and 400 this checks on
        // at 0 and 299 ms, off at 300 and 699, and on again at 700.
        idle(0);
        assertTrue(torchOn());
        idle(on - 1);
        assertTrue(torchOn());
        idle(1);
        assertFalse(torchOn());
        idle(off - 1);
        assertFalse(torchOn());
        idle(1);
        assertTrue(torchOn());
    }

    /**
     * Turns SOS on and off before its run starts: no loop runs. Then starts it, and stops and starts
     * it again while its loop sleeps: one loop runs on, and it ends when the toggle stops it.
     */
    protected static void assertOneLoopThroughQuickToggles(View toggle, Class<? extends Runnable> loop)
            throws InterruptedException {
        // Two taps with no looper time between them, so the start never runs, and after 1000 ms no
        // loop thread exists.
        toggle.performClick();
        toggle.performClick();
        idle(1000);
        // Gives any loop thread that did start time to show up in the thread list.
        Thread.sleep(100);
        assertEquals(0, threadsRunning(loop));
        toggle.performClick();
        idle(500);
        awaitTorch(true);
        // Stop and start while the first loop sleeps: the stopped loop must end, and only the new
        // one may run.
        toggle.performClick();
        toggle.performClick();
        // The old loop is asleep on its own thread; some of the 500 ms to the new run pass in real time, as on a device.
        Thread.sleep(100);
        idle(500);
        Thread.sleep(1000);
        // After a full second of real time, exactly one thread has the loop class on its stack.
        assertEquals(1, threadsRunning(loop));
        toggle.performClick();
        Thread.sleep(1000); // the loop ends before the next test
    }

    /** How many threads are running the given blink loop now. */
    protected static int threadsRunning(Class<? extends Runnable> loop) {
        int running = 0;
        // Thread.getAllStackTraces covers all live threads, so a loop counts as running while any
        // frame of its class is on some stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(loop.getName())) {
                    running++;
                    // A thread counts once, however many frames of the loop class it holds.
                    break;
                }
            }
        }
        return running;
    }

    /** Looks at the torch every step for the given time and writes down each change, as "on " or "off ". */
    protected static String blinks(long millis, long step) {
        StringBuilder seen = new StringBuilder();
        // Starts from the current state, so only changes are written down.
        boolean on = torchOn();
        // With 1000 and 100 the torch is sampled 11 times: at 0, then after each 100 ms up to
        // 1000.
        for (long t = 0; t <= millis; t += step) {
            idle(t == 0 ? 0 : step);
            if (torchOn() != on) {
                on = !on;
                seen.append(on ? "on " : "off ");
            }
        }
        return seen.toString();
    }

    /** Looks at the torch every 50 ms of the host's clock: it must stay off throughout. */
    protected static void assertTorchStaysOff(long millis) {
        // With 2000 this checks 40 times, at 50 ms and then every 50 ms through 2000 ms.
        for (long t = 0; t < millis; t += 50) {
            idle(50);
            assertFalse("torch on after " + t + " ms", torchOn());
        }
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock and runs every task due by then, but does not wait for
        // the app's own threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The home screen, started as the launcher starts it. */
    protected FirstActivity home() {
        // Built with the launcher intent, as a real start would deliver it. The class is fixed
        // here, unlike in StartApp.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
    }

    /** Taps a view and returns the screen it opens. */
    protected static <T extends Activity> T tap(Activity from, int viewId, Class<T> opens) {
        return tapScreen(from, viewId, opens).get();
    }

    /** Taps a view and returns the screen it opens, with the controller that runs its lifecycle. */
    protected static <T extends Activity> ActivityController<T> tapScreen(Activity from, int viewId, Class<T> opens) {
        // performClick runs the listener at once, and that records the intent the screen starts.
        from.findViewById(viewId).performClick();
        return openedScreen(from, opens);
    }

    /** The screen that an activity has just started. */
    protected static <T extends Activity> T opened(Activity from, Class<T> screen) {
        return openedScreen(from, screen).get();
    }

    /** The screen that an activity has just started, with the controller that runs its lifecycle. */
    protected static <T extends Activity> ActivityController<T> openedScreen(Activity from, Class<T> screen) {
        // Takes the intent off the queue, so a second call sees the next one. The class must match
        // before the screen is built.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup brings the new screen to resumed as a separate activity, not linked to from.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Taps the button that shows the given word. */
    protected static void tapButton(Activity activity, String text) {
        View root = activity.findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        // Collects every view whose text contains the word, ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a word shared by two views fails here.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        // Runs anything the click posted, such as showing a dialog.
        idle(0);
    }
}
