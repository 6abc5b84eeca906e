package jalrebex.computerlaunchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

/** Jobs 12, 16 and 22: the taskbar slots, the clock, and the ads that never fill. */
@RunWith(RobolectricTestRunner.class)
public class TaskbarTest {

    @Test
    public void slotsOpenTheirApps_orFallBack_withNoInterstitial() {
        MainActivity main = Home.start();
        ShadowActivity shadow = shadowOf(main);

        // Slot 3 (SMS, id "8") goes through the interstitial, which the stand-in never fills.
        main.findViewById(R.id.imv_partial_taskbar_place3).performClick();
        assertEquals(Device.SMS, shadow.getNextStartedActivity().getComponent().getPackageName());

        // Slot 2 (phone, id "3"): the dialer has no launcher entry, so the generic dial intent opens.
        main.findViewById(R.id.imv_partial_taskbar_place2).performClick();
        assertEquals(Intent.ACTION_DIAL, shadow.getNextStartedActivity().getAction());

        // Slot 1: the browser is not installed, so the install dialog comes up.
        main.findViewById(R.id.imv_partial_taskbar_place1).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadow.getNextStartedActivity());

        main.findViewById(R.id.tc_partial_taskbar_date_time).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadow.getNextStartedActivity().getAction());

        // An SMS app with no launcher entry, on a device where nothing takes the legacy SMS type:
        // the tap starts nothing and does not crash.
        Apps.remove(Device.SMS);
        Device.install(shadowOf(main.getPackageManager()), Device.SMS, "Messages", Intent.ACTION_SENDTO, null);
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.imv_partial_taskbar_place3).performClick();
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void actionCentreTakesItsNoAdPath() {
        MainActivity main = Home.start();
        main.findViewById(R.id.iv_partial_taskbar_action_center).performClick();
        Home.idle();
        ViewGroup nativeAd = main.findViewById(R.id.fbNativeContainer);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
        assertEquals(0, nativeAd.getChildCount());
    }

    @Test
    public void aSlotWhoseItemIsGoneIsHidden() {
        MainActivity main = Home.start();
        RealmManager store = RealmManager.getInstance(main);
        store.deleteItemGlance(store.getItemGlanceBottomList().get(2));
        main.updateLauncher();
        assertEquals(View.GONE, main.findViewById(R.id.imv_partial_taskbar_place3).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imv_partial_taskbar_place2).getVisibility());
    }

    @Test
    public void destroyedHomeScreenLeavesNoReceiverOrObserver() {
        Home.controller().pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getIntentFilter().hasAction(Intent.ACTION_BATTERY_CHANGED));
            assertFalse(w.getIntentFilter().hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }
}
