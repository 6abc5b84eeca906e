/*
 * Runs the launcher's home screen under Robolectric next to a PromotionServer on local port 8765
 * fed from stubs/promotion/apps.json, and prints what the desktop grid, the three taskbar slots
 * and the more-apps list show. Both tests go through home(), which starts MainActivity with
 * Home.start, waits for the server to hand out icons, then reads the views and the Realm store.
 * With the picture flag set it also draws the window into a PNG. The server is stopped in a
 * finally block, so a failed step still frees the port.
 */
package jalrebex.computerlaunchers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import promotion.PromotionServer;

/**
 * The start: the app as Android starts it, on Robolectric's device, with the promotion server
 * stand-in running. Prints what the home screen shows; picture() also saves a picture of it to
 * target/home-screen.png. Run it with: mvn -q test -Dtest=HomeScreenStart#picture
 * The picture needs Robolectric's native graphics, whose runtime has no Linux Arm build: there,
 * run mvn -q test -Dtest=HomeScreenStart#start for the printout alone.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenStart {
    @Test
    public void start() throws Exception {
        home(false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picture() throws Exception {
        home(true);
    }

    private static void home(boolean picture) throws Exception {
        // Started before the activity so that requests made while the home screen starts reach it;
        // the relative paths resolve against the working directory the test runs in.
        PromotionServer server = PromotionServer.start(8765, new File("stubs/promotion/apps.json"));
        try {
            MainActivity activity = Home.start();
            // Polls at most 50 times at 100 ms, about five seconds, until the server has served
            // four icons; each round idles the main looper so results posted back land on the
            // views. If fewer icons come, the loop just ends and printing goes on.
            for (int i = 0; i < 50 && server.icons().size() < 4; i++) {
                Thread.sleep(100);
                Home.idle();
            }
            // One more short wait and idle gives work posted by the last icon responses time to
            // reach the views.
            Thread.sleep(300);
            Home.idle();
            System.out.println("Desktop:");
            GridView grid = activity.findViewById(R.id.grv_partial_desktop_cell);
            // Only children tagged with an ItemInfoModel are printed, and i is the child position,
            // so untagged cells are skipped but keep their numbers in the gaps.
            for (int i = 0; i < grid.getChildCount(); i++) {
                Object tag = grid.getChildAt(i).getTag();
                if (tag instanceof ItemInfoModel) {
                    System.out.println("  cell " + i + ": " + ((ItemInfoModel) tag).getName());
                }
            }
            System.out.println("Taskbar:");
            int[] slots = {R.id.imv_partial_taskbar_place1, R.id.imv_partial_taskbar_place2, R.id.imv_partial_taskbar_place3};
            for (int i = 0; i < slots.length; i++) {
                ImageView slot = activity.findViewById(slots[i]);
                // The package comes from the store's bottom glance list at the same index, so that
                // list needs at least three entries or get throws.
                GlanceCellRealm cell = RealmManager.getInstance(activity).getItemGlanceBottomList().get(i);
                // "icon shown" needs both a visible slot and a drawable; a hidden slot with a
                // drawable still prints "no icon".
                System.out.println("  slot " + (i + 1) + ": " + cell.getPackageName()
                        + (slot.getVisibility() == View.VISIBLE && slot.getDrawable() != null ? " (icon shown)" : " (no icon)"));
            }
            System.out.println("More apps:");
            RecyclerView more = activity.findViewById(R.id.grid_More_Apps);
            // Only rows the RecyclerView has laid out are children here, so rows off screen are
            // not printed.
            for (int i = 0; i < more.getChildCount(); i++) {
                ImageView icon = more.getChildAt(i).findViewById(R.id.imv_item_splash_icon);
                TextView name = more.getChildAt(i).findViewById(R.id.txv_item_splash_name);
                System.out.println("  " + name.getText() + (icon.getDrawable() != null ? " (icon shown)" : " (no icon)"));
            }
            // The start test stops here, so it never needs native graphics.
            if (!picture) {
                return;
            }
            View screen = activity.getWindow().getDecorView();
            // Sized from the decor view's current layout; without native graphics mode the drawing
            // would not reach a real bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/home-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
