package jalrebex.computerlaunchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import jalrebex.computerlaunchers.appdata.screens.activities.LauncherSettingActivity;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

/** Jobs 17 and 18: the hidden-app switch behind a PIN, and an app hidden from the start menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHiddenAppTest {
    private MainActivity home;
    private RecyclerView list;

    /** Long-press on the app in the start menu, then Hide. */
    private void hide(String name) {
        list.getChildAt(Apps.names(list).indexOf(name)).performLongClick();
        Apps.inWindows(R.id.tv_popup_taskbar_hidden_app).performClick();
        Home.idle();
    }

    /** A tap on the switch, then the PIN and OK in the dialog it opens. */
    private void toggle(Switch sw, String pin) {
        sw.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_dialog_pin_name)).setText(pin);
        dialog.findViewById(R.id.tv_dialog_pin_okie).performClick();
        Home.idle();
    }

    @Test
    public void pinTurnsHidingOn_appLeavesStartMenu_wrongPinKeepsItOn() {
        Apps.install("com.example.calc", "Calculator");
        home = Home.start();
        home.findViewById(R.id.imv_partial_taskbar_start).performClick();
        list = home.findViewById(R.id.rcv_partial_taskbar_list_default_app);

        // Hiding while the setting is off sends the user to the settings screen.
        hide("Calculator");
        assertTrue(Apps.names(list).contains("Calculator"));
        Intent settings = shadowOf(home).getNextStartedActivity();
        LauncherSettingActivity screen = Robolectric.buildActivity(LauncherSettingActivity.class, settings).setup().get();
        Switch sw = screen.findViewById(R.id.sw_act_setting_hidden_app);
        toggle(sw, "1234");
        assertTrue(sw.isChecked());

        hide("Calculator");
        assertFalse(Apps.names(list).contains("Calculator"));
        home.updateLauncher();
        assertFalse(Apps.names(list).contains("Calculator"));

        toggle(sw, "0000");
        assertEquals(screen.getString(R.string.toast_password_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(sw.isChecked());
        home.updateLauncher();
        assertFalse(Apps.names(list).contains("Calculator"));
    }
}
