/*
 * Drives the start menu that the taskbar's start button opens: the sorted app list and its search,
 * launching, the long-press popups, pinning to the start menu and to a taskbar slot, desktop
 * shortcuts, the pinned-app menu, package removal and the Home key. setUp installs two apps before
 * the home screen starts, opens the menu and keeps the list and the overlay container. Popup
 * entries are separate windows, so they are found through Apps.inWindows, and each tap is followed
 * by an idle so posted work finishes before the asserts. Desktop cells are read through the grid's
 * adapter, not its children.
 */
package jalrebex.computerlaunchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.appdata.adapters.AppTaskBarAdapter;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.AppTaskbarModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

/** Jobs 9 to 12 and 19: the start menu, its item menus, a taskbar slot, a removed package, the Home key. */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
    private static final String CALC = "com.example.calc";
    private MainActivity activity;
    private RecyclerView list;
    /**
     * The container the start menu and its popups are added to; zero children means they are all
     * closed.
     */
    private ViewGroup overlays;

    @Before
    public void setUp() {
        Apps.install(CALC, "Calculator");
        // The lower-case name tests the ordering below.
        Apps.install("com.example.alarm", "alarm");
        activity = Home.start();
        activity.findViewById(R.id.imv_partial_taskbar_start).performClick();
        list = activity.findViewById(R.id.rcv_partial_taskbar_list_default_app);
        overlays = activity.findViewById(R.id.rll_activity_main_container);
    }

    private void longPressCalc() {
        // indexOf gives -1 when Calculator is not listed, and getChildAt(-1) gives null, so the
        // long-press then fails with a NullPointerException.
        list.getChildAt(Apps.names(list).indexOf("Calculator")).performLongClick();
    }

    private void tapInPopup(int id) {
        Apps.inWindows(id).performClick();
        Home.idle();
    }

    /** The desktop cell the grid's adapter makes at this index. */
    private View cell(int index) {
        GridView grid = activity.findViewById(R.id.grv_partial_desktop_cell);
        // A null convertView makes the adapter build a new cell, so cells that are not laid out
        // can be read too, and every call returns a different view.
        return grid.getAdapter().getView(index, null, grid);
    }

    @Test
    public void listsAppsByName_searchNarrows_tapOpensAndCloses() {
        List<String> names = Apps.names(list);
        // Plain String ordering would put "Calculator" first, since 'C' is 67 and 'a' is 97, so
        // "alarm" at 0 shows that the list sorts without regard to case.
        assertTrue(names.toString(), names.indexOf("alarm") == 0 && names.indexOf("Calculator") == 1);
        ((EditText) activity.findViewById(R.id.edt_partial_taskbar_search)).setText("cal");
        // "alarm" does not contain "cal", so only Calculator is left.
        assertEquals("[Calculator]", Apps.names(list).toString());
        list.getChildAt(0).performClick();
        assertEquals(CALC, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Launching an app also closes the start menu.
        assertEquals(0, overlays.getChildCount());
    }

    @Test
    public void appListOfFewerThanAPageCountsItsApps_removeTakesOneRow() {
        ArrayList<AppTaskbarModel> apps = new ArrayList<>();
        for (String name : new String[]{"One", "Two"}) {
            AppTaskbarModel app = new AppTaskbarModel();
            app.setName(name);
            app.setPackageName("com.example." + name);
            apps.add(app);
        }
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // Built on its own with two apps, fewer than fill a page, and a null second argument; the
        // count is the number of apps, without extra rows.
        AppTaskBarAdapter adapter = new AppTaskBarAdapter(apps, null, rv);
        assertEquals(2, adapter.getItemCount());
        adapter.removeItem(apps.get(0));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void itemMenu_pinTwice_pinToSlot2_shortcutInFirstFreeCell() {
        longPressCalc();
        tapInPopup(R.id.tv_popup_taskbar_pin_start_menu);
        boolean pinned = false;
        // Goes through every pinned item and is true if any one of them has the Calculator
        // package.
        for (GlanceCellRealm g : RealmManager.getInstance(activity).getItemGlanceList()) pinned |= CALC.equals(g.getPackageName());
        assertTrue(pinned);
        longPressCalc();
        tapInPopup(R.id.tv_popup_taskbar_pin_start_menu);
        // The second pin adds nothing and shows the "already pinned" toast.
        assertEquals(activity.getString(R.string.toast_pin_to_start_menu_exits), ShadowToast.getTextOfLatestToast());

        longPressCalc();
        tapInPopup(R.id.tv_popup_taskbar_pin_taskbar);
        // The taskbar entry opens a second popup to choose a slot; place 2 is chosen, and the tap
        // on slot 2 then launches Calculator.
        tapInPopup(R.id.tv_popup_pin_taskbar_place2);
        activity.findViewById(R.id.imv_partial_taskbar_place2).performClick();
        assertEquals(CALC, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        longPressCalc();
        tapInPopup(R.id.tv_popup_taskbar_create_shortcut);
        // Seeded items fill positions 0 to 3, so the shortcut takes 4.
        for (int i = 0; i < 28; i++) {
            ItemInfoModel item = (ItemInfoModel) cell(i).getTag();
            // The check only runs for a cell tagged Calculator, so the store count below confirms
            // that the shortcut was added at all.
            if (item != null && "Calculator".equals(item.getName())) assertEquals(4, item.getPositionOrg());
        }
        // Four seeded items plus the new shortcut make five.
        assertEquals(5, RealmManager.getInstance(activity).getAllItemInfo().size());
    }

    @Test
    public void pinnedAppMenu_propertiesOpensAppDetails_removeUnpins() {
        RecyclerView pins = activity.findViewById(R.id.rcv_partial_taskbar_list_pin_app);
        // Lets the pinned list's adapter fill before its count and first row are read.
        Home.idle();
        int count = pins.getAdapter().getItemCount();
        // The first pinned package in the store is expected to be the first row of the pinned
        // list.
        String first = RealmManager.getInstance(activity).getItemGlanceList().get(0).getPackageName();
        pins.getChildAt(0).performLongClick();
        tapInPopup(R.id.tv_popup_pin_taskbar_properties);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details screen gets the package as a "package:" URI, e.g.
        // "package:com.example.calc".
        assertEquals("package:" + first, details.getDataString());
        pins.getChildAt(0).performLongClick();
        tapInPopup(R.id.tv_popup_pin_taskbar_remove);
        assertEquals(count - 1, pins.getAdapter().getItemCount());
        // Removing the pin takes one item out of both the adapter and the store.
        assertEquals(count - 1, RealmManager.getInstance(activity).getItemGlanceList().size());
    }

    @Test
    public void packageRemovedBroadcastRefreshesList() {
        assertTrue(Apps.names(list).contains("Calculator"));
        Apps.remove(CALC);
        // Robolectric registers the manifest's receiver with its actions only, so the package Uri stays off.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        assertFalse(Apps.names(list).contains("Calculator"));
        // Only the removed package leaves the list; alarm stays.
        assertTrue(Apps.names(list).contains("alarm"));
    }

    @Test
    public void homeKeyClosesStartMenuAndLeavesDragMode() {
        // The grid's long-click listener on a shortcut: edit mode.
        activity.getRllActivityMainDesktop().onLongClick(cell(0));
        // cell(0) is a freshly built view, so a visible menu icon shows the edit state lives in
        // the desktop or its adapter, not in a view on screen.
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.imv_item_grv_cell_menu).getVisibility());
        // The "homekey" reason is the one the home screen answers; the idle runs what the
        // broadcast posts.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Home.idle();
        assertEquals(0, overlays.getChildCount());
        // Leaving edit mode hides the menu icon again on newly built cells.
        assertEquals(View.GONE, cell(0).findViewById(R.id.imv_item_grv_cell_menu).getVisibility());
    }
}
