package jalrebex.computerlaunchers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

/** Starts the home screen the way Android does, after MyApplication (which Robolectric runs from the manifest). */
public final class Home {
    private Home() {
    }

    /** MainActivity through onCreate and onResume, with the permissions it asks for granted as a user grants them. */
    public static MainActivity start() {
        return controller().get();
    }

    public static ActivityController<MainActivity> controller() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
