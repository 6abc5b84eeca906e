/*
 * Checks that the first start seeds the store and shows it, and that a second process start adds
 * no second seed. The first test reads the desktop GridView children through name(), which casts
 * each tag to ItemInfoModel, and looks at the three taskbar ImageViews. The second counts the
 * stored items, clears the RealmManager singleton by reflection and runs the application's
 * onCreate again, which acts as a fresh process against the same store.
 */
package jalrebex.computerlaunchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalrebex.computerlaunchers.appdata.databases.RealmManager;

import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /** Jobs 1 and 2: the first start seeds the store, and the home screen shows it. */
    @Test
    public void firstStartShowsSeededDesktopAndTaskbar() {
        MainActivity activity = Home.start();

        GridView grid = activity.findViewById(R.id.grv_partial_desktop_cell);
        // The seeded desktop lays out 28 cells; the named items sit at 0, 4, 8 and 12.
        assertEquals(28, grid.getChildCount());
        assertEquals("User", name(grid, 0));
        assertEquals("This PC", name(grid, 4));
        assertEquals("Google", name(grid, 8));
        assertEquals("Folder", name(grid, 12));
        // getClass equality needs the tag to be exactly a FolderInfoModel, not just a subclass of
        // ItemInfoModel.
        assertEquals(FolderInfoModel.class, grid.getChildAt(12).getTag().getClass());

        int[] slots = {R.id.imv_partial_taskbar_place1, R.id.imv_partial_taskbar_place2, R.id.imv_partial_taskbar_place3};
        for (int slot : slots) {
            ImageView view = activity.findViewById(slot);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertNotNull(view.getDrawable());
        }
    }

    /** Job 1: a later start of the app's process reuses the store and seeds nothing again. */
    @Test
    public void laterStartReusesTheStore() {
        MainActivity activity = Home.start();
        // Counted before the reset, so a second seeding would raise the later count above this
        // one.
        int seeded = RealmManager.getInstance(activity).getAllItemInfo().size();
        // A new process: no RealmManager yet, and MyApplication.onCreate runs again.
        setStaticField(RealmManager.class, "mRealmManager", null);
        RuntimeEnvironment.getApplication().onCreate();
        // The same count shows that the repeated onCreate found the existing store and inserted
        // nothing.
        assertEquals(seeded, RealmManager.getInstance(activity).getAllItemInfo().size());
    }

    private static String name(GridView grid, int cell) {
        // Throws a ClassCastException if the cell's tag is not an ItemInfoModel, and a
        // NullPointerException if the cell has no tag.
        return ((ItemInfoModel) grid.getChildAt(cell).getTag()).getName();
    }
}
