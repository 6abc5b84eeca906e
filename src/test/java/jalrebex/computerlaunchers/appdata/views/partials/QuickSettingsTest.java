/*
 * A single test opens the taskbar popup with the up arrow. It checks the battery text from a
 * sticky battery broadcast sent before the activity starts, toggles wifi and bluetooth from their
 * icons, and closes the popup with a second tap on the arrow.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalrebex.computerlaunchers.Home;
import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {

    @Test
    public void popupTogglesWifiAndBluetoothAndShowsBattery() {
        Application app = RuntimeEnvironment.getApplication();
        // The sticky broadcast is sent before Home.start, so the popup can read level 42 when it
        // opens and show it as "42%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Wifi starts on, so the tap must turn it off.
        wifi.setWifiEnabled(true);
        MainActivity main = Home.start();
        ViewGroup container = main.findViewById(R.id.rll_activity_main_container);

        main.findViewById(R.id.iv_partial_taskbar_arrow_up).performClick();
        assertTrue(container.getChildAt(0) instanceof TaskbarPopupPartial);
        assertEquals("42%", ((TextView) main.findViewById(R.id.tv_partial_taskbar_battery)).getText().toString());

        main.findViewById(R.id.iv_partial_taskbar_wifi).performClick();
        assertFalse(wifi.isWifiEnabled());
        // Bluetooth's first state is read, not set, so the check below only needs the tap to
        // invert it.
        boolean bluetooth = app.getSystemService(BluetoothManager.class).getAdapter().isEnabled();
        main.findViewById(R.id.iv_partial_taskbar_bluetooth).performClick();
        assertEquals(!bluetooth, app.getSystemService(BluetoothManager.class).getAdapter().isEnabled());

        main.findViewById(R.id.iv_partial_taskbar_arrow_up).performClick();
        assertEquals(0, container.getChildCount());
    }
}
