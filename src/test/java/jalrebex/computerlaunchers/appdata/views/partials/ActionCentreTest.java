/*
 * Robolectric tests drive the launcher's home activity through its taskbar action centre: opening
 * and closing the panel, and listing, opening, deleting and clearing notifications fed in through
 * NotificationSystemService and MyNotifyService. They also check the quick tiles for wifi, torch,
 * screen time-out, rotation and ringer. setUp clears the Audio and Flash singletons and makes
 * async tasks run inline before it starts the activity. The helpers tap and settle follow each
 * click with a run of the main looper, so that posted work ends before the assertions read the
 * views.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import jalrebex.computerlaunchers.Home;
import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.events.Audio;
import jalrebex.computerlaunchers.appdata.events.Flash;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.services.MyNotifyService;
import jalrebex.computerlaunchers.appdata.services.NotificationSystemService;

@RunWith(RobolectricTestRunner.class)
public class ActionCentreTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        // Each test gets a fresh application from Robolectric, so the package manager, system
        // services and settings changed below do not carry over between tests.
        app = RuntimeEnvironment.getApplication();
        // One process has one application; each test here has its own, so the singletons that
        // keep a system service or a torch state start afresh.
        ReflectionHelpers.setStaticField(Audio.class, "mInstance", null);
        ReflectionHelpers.setStaticField(Flash.class, "mInstance", null);
        // AsyncTasks now run at once on the calling thread. This must come before Home.start so
        // that the activity's own loads take this path and their results are in place after a
        // settle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Home.start returns the started MainActivity. It comes after the resets, so the activity
        // sees the fresh Audio and Flash state.
        main = Home.start();
    }

    /**
     * idleFor moves the fake clock on one second and runs main-looper messages due within it,
     * including short delayed posts as well as those due now.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ViewGroup container() {
        // Panels are added as children of this container, so the tests count its children to tell
        // whether a panel is open.
        return main.findViewById(R.id.rll_activity_main_container);
    }

    /**
     * Every tap settles, so code posted by the click handler has run before the next line checks
     * the result.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    /**
     * Title and text are CharSequence so that Spanned text can be passed; intent may be null,
     * which gives a notification with no content intent.
     */
    private Notification notification(CharSequence title, CharSequence text, PendingIntent intent) {
        return new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_star)
                .setContentTitle(title).setContentText(text).setContentIntent(intent).build();
    }

    /**
     * getChildAt counts laid-out rows, not adapter positions; the lists here are short enough that
     * both match.
     */
    private String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Replacing the executor with one that drops tasks keeps the panel in its pre-load state.
     * Clear all must then still leave the empty label visible and only TaskbarNotePartial in the
     * container, and a second tap on the icon removes the panel.
     */
    @Test
    public void actionCentreOpensAndCloses_clearAllBeforeTheFirstLoad() {
        // The first notification load never finishes here.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        tap(R.id.iv_partial_taskbar_action_center);
        tap(R.id.txv_partial_taskbar_clear_all);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txv_partial_taskbar_notification).getVisibility());
        assertTrue(container().getChildAt(0) instanceof TaskbarNotePartial);
        assertEquals(1, container().getChildCount());
        tap(R.id.iv_partial_taskbar_action_center);
        assertEquals(0, container().getChildCount());
    }

    @Test
    public void notificationsShowOpenDeleteAndClear() {
        // The package is installed with the nonLocalizedLabel "Chat" so that the row name can be
        // read back from the package manager's label for that package.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        // create() only builds the listener service; its static list stays null until the listener
        // connects, as the assert below checks.
        ServiceController<NotificationSystemService> listener = Robolectric.buildService(NotificationSystemService.class).create();
        NotificationSystemService service = listener.get();
        ShadowNotificationListenerService shadow = shadowOf(service);
        assertNull(NotificationSystemService.getCurrentNotifications());
        service.onListenerConnected();
        // Connecting starts MyNotifyService, which the test then runs.
        assertEquals(MyNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric records the started service but does not run it, so the test builds and
        // creates it itself and destroys it at the end.
        ServiceController<MyNotifyService> pusher = Robolectric.buildService(MyNotifyService.class).create();

        // FLAG_IMMUTABLE is given because newer Android versions require a mutability flag on
        // every PendingIntent.
        PendingIntent open = PendingIntent.getActivity(app, 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/chat")), PendingIntent.FLAG_IMMUTABLE);
        // Styled title and text, as chat apps often post them.
        shadow.addActiveNotification(chat.packageName, 1, notification(Html.fromHtml("<b>Ann</b>", 0), Html.fromHtml("<i>Lunch</i> at noon", 0), open));
        tap(R.id.iv_partial_taskbar_action_center);
        RecyclerView list = main.findViewById(R.id.rcv_partial_taskbar_note_notification);
        // One posted notification gives one row, and the empty label is gone.
        assertEquals(1, list.getChildCount());
        assertEquals("Chat", rowText(list, 0, R.id.tv_item_notification_taskbar_name));
        assertEquals(View.GONE, main.findViewById(R.id.txv_partial_taskbar_notification).getVisibility());

        // A notification posted while the panel is open reaches it through MyNotifyService; this
        // app's own ones are labelled System.
        shadow.addActiveNotification(app.getPackageName(), 2, notification("Update", "Ready", null));
        // addActiveNotification does not call onNotificationPosted, so the test calls it with the
        // second active notification, the one just added.
        service.onNotificationPosted(service.getActiveNotifications()[1]);
        settle();
        assertEquals(2, list.getChildCount());
        // toString of the shown text drops the italic span, so the row holds the plain words of
        // the styled message.
        assertEquals("Lunch at noon", rowText(list, 0, R.id.tv_item_notification_taskbar_message));
        assertEquals("System", rowText(list, 1, R.id.tv_item_notification_taskbar_name));

        // Clicking the row sends its content intent, which the shadow records as a started
        // activity with the chat URI, and the row leaves the list.
        list.getChildAt(0).findViewById(R.id.lnl_item_notification_taskbar).performClick();
        settle();
        assertEquals(Uri.parse("https://example.com/chat"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(1, list.getChildCount());
        // The opened one is cancelled through the listener, so it does not come back on the next open.
        tap(R.id.iv_partial_taskbar_action_center);
        tap(R.id.iv_partial_taskbar_action_center);
        assertEquals(1, list.getChildCount());
        assertEquals("System", rowText(list, 0, R.id.tv_item_notification_taskbar_name));
        // The shared static array now holds only the app's own notification.
        assertEquals(1, NotificationSystemService.getCurrentNotifications().length);
        assertEquals(app.getPackageName(), NotificationSystemService.getCurrentNotifications()[0].getPackageName());

        // Delete cancels that one notification through the listener.
        list.getChildAt(0).findViewById(R.id.iv_item_notification_taskbar_delete).performClick();
        settle();
        assertEquals(0, list.getChildCount());
        assertEquals(0, NotificationSystemService.getCurrentNotifications().length);

        shadow.addActiveNotification(chat.packageName, 3, notification("Bob", "Call me", null));
        shadow.addActiveNotification(chat.packageName, 4, notification("Cy", "Hi", null));
        // Closing and opening again reloads from the listener, which picks up the two
        // notifications added while the panel was closed.
        tap(R.id.iv_partial_taskbar_action_center);
        tap(R.id.iv_partial_taskbar_action_center);
        assertEquals(2, list.getChildCount());
        tap(R.id.txv_partial_taskbar_clear_all);
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txv_partial_taskbar_notification).getVisibility());
        assertEquals(0, NotificationSystemService.getCurrentNotifications().length);

        // With both services destroyed, getCurrentNotifications is null again, as it was before
        // connecting.
        pusher.destroy();
        listener.destroy();
        assertNull(NotificationSystemService.getCurrentNotifications());
    }

    @Test
    public void tilesChangeTheSystemStateTheyShow() {
        tap(R.id.iv_partial_taskbar_action_center);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        View wifiTile = main.findViewById(R.id.lnl_partial_taskbar_note_wifi);
        // Wifi is turned off first, so the tap's switch to on is seen.
        wifi.setWifiEnabled(false);
        tap(R.id.lnl_partial_taskbar_note_wifi);
        assertTrue(wifi.isWifiEnabled());
        // An enabled tile paints its background in color_item_taskbar.
        int onColour = app.getResources().getColor(R.color.color_item_taskbar);
        assertEquals(onColour, ((ColorDrawable) wifiTile.getBackground()).getColor());
        tap(R.id.lnl_partial_taskbar_note_wifi);
        assertEquals(false, wifi.isWifiEnabled());

        CameraManager camera = app.getSystemService(CameraManager.class);
        // Camera "0" is registered so that the torch has a camera to switch; its torch mode then
        // follows each tap.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        tap(R.id.lnl_partial_taskbar_note_flash);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        tap(R.id.lnl_partial_taskbar_note_flash);
        assertEquals(false, shadowOf(camera).getTorchMode("0"));

        // The time-out steps 15 s, 30 s, 1 min, 10 min and back to 15 s; a value between steps
        // moves past the step it is under.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        tap(R.id.lnl_partial_taskbar_note_time_out);
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        // Worked case: 45000 ms is under the 1 min step, so the tap moves past it to 600000; one
        // more tap wraps 600000 round to 15000.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        tap(R.id.lnl_partial_taskbar_note_time_out);
        assertEquals(600000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        tap(R.id.lnl_partial_taskbar_note_time_out);
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));

        // Rotation starts at 0, off, and one tap sets it to 1.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        tap(R.id.lnl_partial_taskbar_note_rotate);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        AudioManager audio = app.getSystemService(AudioManager.class);
        // On newer Android versions, switching the ringer to silent needs notification policy
        // access, so it is granted first.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        tap(R.id.lnl_partial_taskbar_note_volume);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(app.getString(R.string.silent),
                ((TextView) main.findViewById(R.id.txv_partial_taskbar_note_volume_title)).getText().toString());
    }
}
