/*
 * Robolectric tests of tapping desktop items and of uninstalling one from its item menu. Setup
 * installs one launcher app, builds the activity and adds two application shortcuts named by
 * package, one of them for a package that is never installed; indexOf then finds each by name in
 * the grid adapter. Taps go to views the adapter builds, and started activities, dialogs and
 * toasts are read back through Robolectric shadows.
 */
package jalrebex.computerlaunchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.AppTaskbarModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

/** Jobs 3, 6 and 7: tapping app shortcuts and a folder on the desktop, uninstalling from the item menu. */
@RunWith(RobolectricTestRunner.class)
public class DesktopTapTest {
    private static final String NOTES = "com.example.notes";
    private static final String GONE = "com.example.gone";
    /**
     * Kept so each activity result can be delivered between pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        // Only NOTES is installed; GONE never is, which is what sends its tap to the store dialog.
        Apps.install(NOTES, "Notes");
        controller = Home.controller();
        activity = controller.get();
        grid = activity.findViewById(R.id.grv_partial_desktop_cell);
        // Shortcuts as the start menu's "Create shortcut" makes them; the second app is not installed.
        for (String pkg : new String[]{NOTES, GONE}) {
            AppTaskbarModel app = new AppTaskbarModel();
            app.setName(pkg);
            app.setPackageName(pkg);
            app.setItemType(Constant.ITEM_TYPE_APPLICATION);
            activity.addNewItemToDesktop(app);
        }
        Home.idle();
    }

    /** Grid index of the item of this name (shortcuts here are named by package), -1 when none. */
    private int indexOf(String pkg) {
        // Empty cells have a null item and are skipped; the first match wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ItemInfoModel item = (ItemInfoModel) grid.getAdapter().getItem(i);
            if (item != null && pkg.equals(item.getName())) return i;
        }
        return -1;
    }

    @Test
    public void installedAppStarts_missingAppOffersStorePage() {
        // A view fresh from the adapter is clicked, so no layout or scrolling is needed to reach
        // the shortcut.
        grid.getAdapter().getView(indexOf(NOTES), null, grid).performClick();
        assertEquals(NOTES, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        grid.getAdapter().getView(indexOf(GONE), null, grid).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens a market: details URI for the missing package.
        assertEquals("market://details?id=" + GONE, store.getDataString());
    }

    @Test
    public void emptyFolderSaysSo() {
        // Relies on the seeded desktop holding an empty item named Folder.
        grid.getAdapter().getView(indexOf("Folder"), null, grid).performClick();
        assertEquals("Folder is Empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallFromItemMenu_iconGoesOnlyOncePackageIsGone() {
        int index = indexOf(NOTES);
        View cell = grid.getChildAt(index - grid.getFirstVisiblePosition());
        // A real child of the grid is long-pressed, since the badge clicked next lives on that
        // cell.
        activity.getRllActivityMainDesktop().onLongClick(cell);
        Home.idle();
        // Looked up again after the idle, as the long press may have rebound the grid's children.
        cell = grid.getChildAt(index - grid.getFirstVisiblePosition());
        cell.findViewById(R.id.imv_item_grv_cell_menu).performClick();
        Home.idle();
        // Open, Uninstall, Remove, Properties.
        ((ViewGroup) Apps.inWindows(R.id.lnl_popup_crard_rootview)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.intent.getAction());
        assertEquals("package:" + NOTES, request.intent.getDataString());

        // The user backs out: the package stays, so does its icon.
        controller.pause();
        // Pause and resume around each result reproduce the launcher being covered while the
        // uninstaller runs.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        Home.idle();
        assertTrue(indexOf(NOTES) >= 0);

        // The system uninstalls it.
        Apps.remove(NOTES);
        controller.pause();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.resume();
        Home.idle();
        // Gone from the grid and, checked next, from every item in the store.
        assertEquals(-1, indexOf(NOTES));
        for (ItemInfoModel item : RealmManager.getInstance(activity).getAllItemInfo()) assertFalse(NOTES.equals(item.getName()));
    }
}
