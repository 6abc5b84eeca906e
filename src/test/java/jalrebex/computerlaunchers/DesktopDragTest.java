/*
 * Robolectric tests that drive the desktop grid with synthetic touch events sent through the
 * activity, as a finger would. Helpers find a cell by adapter index, read its item name from the
 * view tag, and run the main looper briefly after each event so posted work finishes before the
 * checks. Drag state is read from the DragView window the shadow window manager holds, and saving
 * is checked by reloading the launcher from the store.
 */
package jalrebex.computerlaunchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import jalrebex.computerlaunchers.appdata.adapters.ImageCellAdapter;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.views.dragviews.DragView;
import jalrebex.computerlaunchers.appdata.views.dragviews.ImageCell;
import jalrebex.computerlaunchers.appdata.views.partials.DesktopPartial;

/** Job 5: edit mode on the desktop, then press, move and release on another cell. */
@RunWith(RobolectricTestRunner.class)
public class DesktopDragTest {
    private MainActivity activity;
    private DesktopPartial desktop;
    private GridView grid;
    /**
     * Start time of the current gesture: set on ACTION_DOWN and reused by every following event so
     * they form one gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        activity = Home.start();
        desktop = activity.getRllActivityMainDesktop();
        grid = desktop.findViewById(R.id.grv_partial_desktop_cell);
    }

    /** Cell of the grid at this index (the adapter puts an item at its getPosition()). */
    private ImageCell cell(int index) {
        // getChildAt counts from the first visible row, so only cells on screen can be reached;
        // others give null.
        return (ImageCell) grid.getChildAt(index - grid.getFirstVisiblePosition());
    }

    private ItemInfoModel item(String name) {
        for (ItemInfoModel m : ((ImageCellAdapter) grid.getAdapter()).getItemInfoModelArrayList()) {
            if (name.equals(m.getName())) return m;
        }
        throw new AssertionError(name);
    }

    private String nameAt(int index) {
        Object tag = cell(index).getTag();
        return tag == null ? null : ((ItemInfoModel) tag).getName();
    }

    /** A touch at the middle of the cell, through the activity's window. */
    private void touch(int action, int index) {
        int[] loc = new int[2];
        View v = cell(index);
        v.getLocationOnScreen(loc);
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        // The point is the cell's centre in screen pixels, so touches on two cells of equal width
        // are one cell's left offset apart.
        MotionEvent e = MotionEvent.obtain(downTime, now, action, loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f, 0);
        activity.dispatchTouchEvent(e);
        e.recycle();
        settle();
    }

    private void settle() {
        // Advances the main looper 20 ms so handlers posted by the event run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void longPress(int index) {
        touch(MotionEvent.ACTION_DOWN, index);
        // Waits past the platform long-press timeout so the long click fires before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_UP, index);
    }

    private void drag(int from, int to) {
        // The same steps the first test makes by hand: two moves on the start cell, after which a
        // DragView window exists, then two on the target before the release.
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    private View dragView() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v instanceof DragView) return v;
        }
        // Null once remove() has run or when no drag began.
        return null;
    }

    private boolean editMode() {
        // Cell 0's menu badge stands for edit mode, so cell 0 must be on screen.
        return cell(0).findViewById(R.id.imv_item_grv_cell_menu).getVisibility() == View.VISIBLE;
    }

    // Seeded shortcuts sit down the first column: User, This PC, Google at grid cells 0, 4, 8.
    @Test
    public void dragToEmptyCellMovesAndIsSaved_pressOnEmptyCellIsAClick() {
        assertEquals("User", nameAt(0));
        longPress(0);
        assertTrue(editMode());
        // An empty cell allows no drag: the press is a click, which leaves edit mode.
        drag(1, 5);
        assertFalse(editMode());
        assertTrue(cell(1).isEmpty() && cell(5).isEmpty());
        assertEquals("User", nameAt(0));

        // The picture of the cell follows the finger and goes at the release.
        longPress(0);
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 0);
        touch(MotionEvent.ACTION_MOVE, 0);
        // The params object is kept, not fetched again; the checks below see move() change its x
        // and y in place.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) dragView().getLayoutParams();
        int x0 = at.x, y0 = at.y;
        touch(MotionEvent.ACTION_MOVE, 1);
        // Both touches hit cell centres and the registration offset cancels out, so x grows by the
        // gap between left edges, say 120 for cells 120 px wide; the row is the same, so y stays.
        assertEquals(cell(1).getLeft() - cell(0).getLeft(), at.x - x0);
        assertEquals(y0, at.y);
        touch(MotionEvent.ACTION_UP, 1);
        assertNull(dragView());
        assertFalse(editMode());
        activity.updateLauncher(); // reloads the desktop from the store
        settle();
        assertEquals("User", nameAt(1));
        assertTrue(cell(0).isEmpty());
    }

    @Test
    public void dropOntoShortcutSwaps_ontoFolderGoesInside() {
        longPress(0);
        drag(0, 4);
        activity.updateLauncher();
        settle();
        assertEquals("This PC", nameAt(0));
        assertEquals("User", nameAt(4));

        // The new folder is used before the desktop reloads it from the store.
        desktop.addNewFolder("Work");
        settle();
        // The folder's cell comes from its model's position, since addNewFolder picks the free
        // cell itself.
        int folderCell = item("Work").getPosition();
        assertEquals("Work", nameAt(folderCell));
        longPress(8);
        drag(8, folderCell);
        activity.updateLauncher();
        settle();
        assertTrue(cell(8).isEmpty());
        FolderInfoModel folder = (FolderInfoModel) item("Work");
        assertEquals(1, folder.getApplicationInfoModelArrayList().size());
        assertEquals("Google", folder.getApplicationInfoModelArrayList().get(0).getName());
        desktop.openFolder(folder);
        // openFolder shows a dialog whose grid must list the one app as well.
        GridView list = ShadowDialog.getLatestDialog().findViewById(R.id.grv_dialog_folder_app);
        assertEquals(1, list.getAdapter().getCount());
    }
}
