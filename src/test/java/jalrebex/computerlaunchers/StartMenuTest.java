package jalrebex.computerlaunchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

/** Jobs 9, 10, 12 and 19: the start menu, its item menu, the taskbar slots, package changes, and Home. */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
    private static final String CALC = "com.example.calc";
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Apps.install(CALC, "Calculator");
        Apps.install("com.example.alarm", "alarm");
        activity = Home.start();
        activity.findViewById(R.id.imv_partial_taskbar_start).performClick();
        Home.idle();
        list = activity.findViewById(R.id.rcv_partial_taskbar_list_default_app);
    }

    private List<String> names() {
        Home.idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_app_taskbar_name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        return list.getChildAt(names().indexOf(name));
    }

    private void tapInPopup(int id) {
        Apps.inWindows(id).performClick();
        Home.idle();
    }

    @Test
    public void listsAppsByName_searchNarrows_tapOpensAndCloses() {
        List<String> names = names();
        assertTrue(names.toString(), names.indexOf("alarm") == 0 && names.indexOf("Calculator") == 1);
        ((EditText) activity.findViewById(R.id.edt_partial_taskbar_search)).setText("cal");
        assertEquals("[Calculator]", names().toString());
        row("Calculator").performClick();
        assertEquals(CALC, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertNull(list.getParent().getParent().getParent());
    }

    @Test
    public void itemMenu_pinTwice_pinToSlot2_shortcutInFirstFreeCell() {
        row("Calculator").performLongClick();
        tapInPopup(R.id.tv_popup_taskbar_pin_start_menu);
        boolean pinned = false;
        for (GlanceCellRealm g : RealmManager.getInstance(activity).getItemGlanceList()) pinned |= CALC.equals(g.getPackageName());
        assertTrue(pinned);
        row("Calculator").performLongClick();
        tapInPopup(R.id.tv_popup_taskbar_pin_start_menu);
        assertEquals(activity.getString(R.string.toast_pin_to_start_menu_exits), ShadowToast.getTextOfLatestToast());

        row("Calculator").performLongClick();
        tapInPopup(R.id.tv_popup_taskbar_pin_taskbar);
        tapInPopup(R.id.tv_popup_pin_taskbar_place2);
        assertEquals(CALC, RealmManager.getInstance(activity).getItemGlanceBottomList().get(1).getPackageName());
        activity.findViewById(R.id.imv_partial_taskbar_place2).performClick();
        assertEquals(CALC, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        row("Calculator").performLongClick();
        tapInPopup(R.id.tv_popup_taskbar_create_shortcut);
        GridView grid = activity.findViewById(R.id.grv_partial_desktop_cell);
        assertEquals("Calculator", ((ItemInfoModel) grid.getChildAt(4).getTag()).getName());
    }

    @Test
    public void packageRemovedBroadcastRefreshesList() {
        assertTrue(names().contains("Calculator"));
        Apps.remove(CALC);
        // Robolectric registers the manifest's receiver with its actions only, so the package Uri stays off.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        assertEquals("[alarm]", names().subList(0, 1).toString());
        assertTrue(!names().contains("Calculator"));
    }

    @Test
    public void homeKeyClosesStartMenuAndLeavesDragMode() {
        GridView grid = activity.findViewById(R.id.grv_partial_desktop_cell);
        System.out.println("DBG children " + grid.getChildCount() + " " + grid.getHeight()+" "+grid.isShown()+" "+activity.getWindow().getDecorView().isLayoutRequested());
        grid.getChildAt(0).performLongClick();
        Home.idle();
        View menuButton = grid.getChildAt(0).findViewById(R.id.imv_item_grv_cell_menu);
        assertEquals(View.VISIBLE, menuButton.getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Home.idle();
        assertNull(list.getParent().getParent().getParent());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.imv_item_grv_cell_menu).getVisibility());
    }
}
