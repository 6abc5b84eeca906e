package jalrebex.computerlaunchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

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
}
