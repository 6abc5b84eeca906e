/*
 * Robolectric tests of the menu a long press on an empty desktop cell opens. The activity comes
 * from a controller kept in a field so one test can destroy it and start a fresh one. menu() fakes
 * the press on a view the grid adapter builds for cell 27 and clicks an entry by id;
 * createFolder() fills in and confirms the dialog that entry opens. Results are checked both in
 * the grid adapter and in the Realm store.
 */
package jalrebex.computerlaunchers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.utils.SettingPreferencesUtil;

/** Job 4: the desktop menu of an empty cell: Create folder, and Wallpaper > Gallery. */
@RunWith(RobolectricTestRunner.class)
public class DesktopMenuTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Home.controller();
        activity = controller.get();
    }

    /** Long-press on an empty cell (as the grid's adapter makes it), then a tap on a menu entry. */
    private void menu(int entry) {
        GridView grid = activity.findViewById(R.id.grv_partial_desktop_cell);
        // A fresh view from the adapter, not a child of the grid, is enough because the desktop's
        // handlers are called directly.
        View cell = grid.getAdapter().getView(27, null, grid);
        // A real long press starts with a touch down, which closes a menu left open.
        activity.getRllActivityMainDesktop().onTouch(cell, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.getRllActivityMainDesktop().onLongClick(cell);
        activity.findViewById(entry).performClick();
        // Runs the main looper so the entry's posted work finishes before the caller looks for a
        // dialog or popup.
        Home.idle();
    }

    private void createFolder(String name) {
        menu(R.id.lnl_partial_menu_desktop_create_folder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_dialog_create_folder_name)).setText(name);
        dialog.findViewById(R.id.btn_dialog_create_folder_done).performClick();
        Home.idle();
    }

    @Test
    public void createFolderTakesFirstFreeCell_sameNameAgainAddsNothing() {
        // User gone from cell 0: the new folder takes cell 0, not a taken cell after it.
        RealmManager.getInstance(activity).removeDesktopItem(RealmManager.getInstance(activity).getAllItemInfo().get(0));
        activity.updateLauncher();
        // Item count in the store after the removal; each createFolder call is measured against
        // it.
        int before = RealmManager.getInstance(activity).getAllItemInfo().size();
        createFolder("Work");
        assertEquals(before + 1, RealmManager.getInstance(activity).getAllItemInfo().size());
        GridView grid = activity.findViewById(R.id.grv_partial_desktop_cell);
        assertEquals("Work", ((ItemInfoModel) grid.getAdapter().getItem(0)).getName());
        assertEquals("This PC", ((ItemInfoModel) grid.getAdapter().getItem(4)).getName());
        // A second folder of the same name must leave the store's count unchanged.
        createFolder("Work");
        assertEquals(before + 1, RealmManager.getInstance(activity).getAllItemInfo().size());
    }

    @Test
    public void galleryPictureBecomesWallpaper_andStaysAfterRestart() throws Exception {
        File png = new File(activity.getCacheDir(), "picked.png");
        // A real 7 by 5 PNG is written with the JVM's ImageIO so the picked file can be decoded.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        menu(R.id.lnl_partial_menu_desktop_wallpaper);
        // Gallery, then Camera.
        ((ViewGroup) Apps.inWindows(R.id.lnl_popup_crard_rootview)).getChildAt(0).performClick();
        // The Gallery entry must ask for a picture with ACTION_PICK; that request is answered with
        // the file's URI as data.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // The stored wallpaper is a Base64 string, decoded below with default flags (0).
        String saved = SettingPreferencesUtil.getTagValueStr(activity, "key_desktop_bg");
        assertFalse(saved.isEmpty());

        // The first activity is destroyed before Home.start, so the new one can only take the
        // wallpaper from the stored preference.
        controller.pause().stop().destroy();
        ImageView wallpaper = Home.start().findViewById(R.id.iv_activity_main_bg);
        // Robolectric's legacy bitmaps keep no pixels: the one shown is the one decoded from the saved JPEG.
        Bitmap shown = ((BitmapDrawable) wallpaper.getDrawable()).getBitmap();
        // Equal bytes show the new activity decoded exactly what was stored.
        assertArrayEquals(Base64.decode(saved, 0), shadowOf(shown).getCreatedFromBytes());
    }
}
