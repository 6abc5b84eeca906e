/*
 * Drives the file manager that the This PC desktop cell opens, on real files under Robolectric's
 * external storage root, and the zip extraction task. setUp writes a Download tree with a.txt,
 * dirA/inner.txt and an empty dirB, runs AsyncTask background work inline, starts the home screen,
 * taps This PC, finds the FileManagerView among the desktop's children and opens Download. Helpers
 * click a control or a row, then advance the main looper 400 ms so the list's delayed refresh
 * lands; row() forces a measure and layout so the rows exist. A control counts as enabled when it
 * has a click listener.
 */
package jalrebex.computerlaunchers.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jalrebex.computerlaunchers.Home;
import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.callbacks.TaskListener;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.tasks.MyExtractZipTask;
import jalrebex.computerlaunchers.appdata.utils.FileUltil;
import jalrebex.computerlaunchers.appdata.views.partials.DesktopPartial;
import jalrebex.computerlaunchers.appdata.views.partials.FileManagerView;

/** Job 8: the file manager opened from This PC, on files made under the storage root; job 23: zip extraction. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private MainActivity activity;
    /**
     * Set in setUp from the desktop's children; if no file manager was added it stays null and
     * every helper fails.
     */
    private FileManagerView fm;
    private File root, download;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a fresh root directory, so files never carry over between
        // tests.
        root = Environment.getExternalStorageDirectory();
        // On a device Download lies under the storage root; Robolectric keeps public folders apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // FileUltil reads the root once per process; Robolectric gives each test a new root.
        FileUltil.PATH = root.getPath();
        // The folder the file manager opens on; every assertion on paths is made relative to it.
        download = new File(root, "Download");
        write(new File(download, "a.txt"), "hello");
        write(new File(download, "dirA/inner.txt"), "inner");
        // Left empty, so pastes into it can be checked against nothing already there.
        new File(download, "dirB").mkdirs();
        // AsyncTasks run their background part at once; their results still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity = Home.start();
        DesktopPartial desktop = activity.getRllActivityMainDesktop();
        GridView grid = desktop.findViewById(R.id.grv_partial_desktop_cell);
        // The desktop cell of This PC, as the grid's adapter makes it, tapped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A new cell from the adapter; the click only works if the adapter sets the listener
            // when it builds the view.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.getTag() instanceof ItemInfoModel && activity.getString(R.string.app_this_pc).equals(((ItemInfoModel) cell.getTag()).getName())) {
                // No break, so every cell named This PC is tapped; the seeded desktop has one.
                cell.performClick();
            }
        }
        // Runs what the tap posted, so the file manager is on the desktop before it is searched
        // for.
        Home.idle();
        for (int i = 0; i < desktop.getChildCount(); i++) {
            // If more than one file manager were added, the last one found is kept.
            if (desktop.getChildAt(i) instanceof FileManagerView) fm = (FileManagerView) desktop.getChildAt(i);
        }
        // Opens the Download entry, so each test begins with "/Download" in the path bar.
        click(R.id.lnl_partial_my_pc_download);
    }

    private static void write(File f, String text) throws Exception {
        // Creates the missing parent folders first, so nested paths such as dirA/inner.txt can be
        // written.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Lets the main looper run what is due, including the list's 300 ms delayed refresh. */
    private static void settle() {
        // 400 ms is more than the 300 ms delay, so one call lets the refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void click(int id) {
        fm.findViewById(id).performClick();
        settle();
    }

    private String pathBar() {
        return ((TextView) fm.findViewById(R.id.tv_file_manager_patch_folder)).getText().toString();
    }

    private boolean enabled(int id) {
        // Judged by the listener, not by isEnabled, since a disabled control is one with no click
        // listener.
        return fm.findViewById(id).hasOnClickListeners();
    }

    /** The list row showing this name, after a layout pass. */
    private View row(String name) {
        RecyclerView rv = fm.findViewById(R.id.rcv_file_manager_list_file);
        // Exact 480 by 2000 pixel specs give the list a size, so it lays out rows; a row below
        // 2000 pixels would not be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_item_file_file_name)).getText().toString())) return v;
        }
        // Fails with the current path, so a missing row shows which folder was open.
        throw new AssertionError("no row " + name + " in " + pathBar());
    }

    private boolean hasRow(String name) {
        try {
            row(name);
            return true;
        } catch (AssertionError e) {
            // Only the AssertionError from row() means "absent"; any other exception still ends
            // the test.
            return false;
        }
    }

    private void tap(String name) {
        row(name).performClick();
        settle();
    }

    private void longPress(String name) {
        row(name).performLongClick();
        settle();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thisPcOpensDownload_foldersOpenAndGoBack_txtOpensAsTextPlain() {
        // The path bar shows the path under the storage root, not the full file path.
        assertEquals("/Download", pathBar());
        assertTrue(hasRow("a.txt") && hasRow("dirA") && hasRow("dirB"));

        tap("dirA");
        assertEquals("/Download/dirA", pathBar());
        assertTrue(hasRow("inner.txt"));
        click(R.id.iv_file_manager_control_back);
        assertEquals("/Download", pathBar());
        assertTrue(hasRow("dirB"));

        tap("a.txt");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The file is handed over as a file: URI with the text/plain type, e.g. for a.txt in
        // Download.
        assertEquals(Uri.fromFile(new File(download, "a.txt")), intent.getData());
    }

    @Test
    public void selectCopyAndCutPaste_samefolderRefused() throws Exception {
        // Copy is off until something is selected, and a long press selects.
        assertFalse(enabled(R.id.iv_control_file_manager_copy));
        longPress("a.txt");
        assertTrue(enabled(R.id.iv_control_file_manager_copy) && enabled(R.id.iv_control_file_manager_cut));
        // Paste stays off until something has been copied or cut.
        assertFalse(enabled(R.id.iv_control_file_manager_paste));

        click(R.id.iv_control_file_manager_copy);
        assertTrue(enabled(R.id.iv_control_file_manager_paste));
        click(R.id.iv_control_file_manager_paste);
        // Pasting into the folder the file came from is refused with a toast.
        assertEquals(activity.getString(R.string.toast_file_copy_fail_exits), ShadowToast.getTextOfLatestToast());

        tap("dirB");
        click(R.id.iv_control_file_manager_paste);
        assertEquals("hello", read(new File(download, "dirB/a.txt")));
        // A copy keeps the source in place.
        assertTrue(new File(download, "a.txt").exists());
        assertTrue(hasRow("a.txt"));

        // A folder cut and pasted into itself is refused, and nothing of it is lost.
        click(R.id.iv_file_manager_control_back);
        longPress("dirA");
        click(R.id.iv_control_file_manager_cut);
        tap("dirA");
        click(R.id.iv_control_file_manager_paste);
        assertEquals("inner", read(new File(download, "dirA/inner.txt")));
        // The refused paste leaves dirA whole and creates no dirA inside it.
        assertFalse(new File(download, "dirA/dirA").exists());

        // Cut a file and a folder with its contents, paste them into dirB: they move.
        click(R.id.iv_file_manager_control_back);
        // Clears the copy made earlier, so the move below lands in a dirB without a.txt.
        new File(download, "dirB/a.txt").delete();
        longPress("a.txt");
        // While a selection is open, tapping a folder adds it to the selection instead of opening
        // it.
        tap("dirA");
        click(R.id.iv_control_file_manager_cut);
        tap("dirB");
        click(R.id.iv_control_file_manager_paste);
        assertEquals("hello", read(new File(download, "dirB/a.txt")));
        assertEquals("inner", read(new File(download, "dirB/dirA/inner.txt")));
        // A cut moves both the file and the folder out of Download.
        assertFalse(new File(download, "a.txt").exists() || new File(download, "dirA").exists());
        // The list now shows dirB, where the moved folder appears.
        assertTrue(hasRow("dirA"));

        // Selecting and then deselecting the only item leaves nothing to paste.
        longPress("a.txt");
        tap("a.txt");
        // The tap on the only selected item deselects it, so the selection is empty and paste is
        // off.
        assertFalse(enabled(R.id.iv_control_file_manager_paste));
    }

    @Test
    public void propertiesRenameNewFolderAndDeleteThroughTheirDialogs() throws Exception {
        // A name with no dot, used for the last rename check.
        write(new File(download, "notes"), "no extension");
        longPress("a.txt");
        click(R.id.iv_control_file_manager_properties);
        Dialog d = dialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_properties_name)).getText().toString().contains("a.txt"));
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_properties_path)).getText().toString()
                .contains(new File(download, "a.txt").getPath()));
        // "hello" is five bytes, so the size text ends in 5.
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_properties_size)).getText().toString().endsWith("5"));
        d.findViewById(R.id.tv_dialog_properties_okie).performClick();
        // OK closes the properties dialog.
        assertFalse(d.isShowing());

        click(R.id.iv_control_file_manager_rename);
        d = dialog();
        EditText name = d.findViewById(R.id.edt_dialog_rename_name);
        // The rename dialog opens with the current name filled in.
        assertEquals("a.txt", name.getText().toString());
        name.setText("b.txt");
        d.findViewById(R.id.tv_dialog_rename_okie).performClick();
        // The list refresh is posted on a delay, so the looper has to run before the new name is
        // looked for.
        settle();
        assertTrue(new File(download, "b.txt").exists() && !new File(download, "a.txt").exists());
        assertTrue(hasRow("b.txt"));

        click(R.id.iv_control_file_manager_new_folder);
        d = dialog();
        ((EditText) d.findViewById(R.id.edt_dialog_new_folder_name)).setText("fresh");
        d.findViewById(R.id.tv_dialog_new_folder_okie).performClick();
        settle();
        // The dialog's name becomes a real folder under Download.
        assertTrue(new File(download, "fresh").isDirectory());
        assertTrue(hasRow("fresh"));

        longPress("dirA");
        click(R.id.iv_control_file_manager_delete);
        dialog().findViewById(R.id.tv_dialog_delete_okie).performClick();
        settle();
        // Delete removes the folder together with the inner.txt inside it.
        assertFalse(new File(download, "dirA").exists());
        assertFalse(hasRow("dirA"));

        // A name with no extension is selected whole for renaming.
        longPress("notes");
        click(R.id.iv_control_file_manager_rename);
        // "notes" has five characters, so a selection ending at 5 covers the whole name.
        assertEquals(5, ((EditText) dialog().findViewById(R.id.edt_dialog_rename_name)).getSelectionEnd());
    }

    @Test
    public void extractZipUnpacksBesideIt_skipsEntriesLeavingTheFolder() throws Exception {
        // The archive lies in Download, so extraction goes into a folder named pack beside it.
        File zip = new File(download, "pack.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String entry : new String[]{"top.txt", "sub/x.txt", "../evil.txt"}) {
            out.putNextEntry(new ZipEntry(entry));
            // Each entry holds its own name, so one read checks both where the file landed and
            // what it holds.
            out.write(entry.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        assertTrue(extract(zip));
        assertEquals("top.txt", read(new File(download, "pack/top.txt")));
        assertEquals("sub/x.txt", read(new File(download, "pack/sub/x.txt")));
        // The entry that climbs out with "../" is not written outside the pack folder.
        assertFalse(new File(download, "evil.txt").exists());

        // A file where the folder should go: the extraction fails, says so, and closes its dialog.
        FileUltil.deleteFile(new File(download, "pack"));
        // A plain file named pack takes the place where the folder has to be created.
        write(new File(download, "pack"), "a file");
        assertFalse(extract(zip));
        // On failure the task's progress dialog is closed as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the task on the archive: true when its listener hears success, false on failure. */
    private boolean extract(File zip) {
        // A one-element array, so the anonymous listener can set it; it starts false, so no
        // callback also reads as failure.
        final boolean[] outcome = new boolean[1];
        new MyExtractZipTask(activity, new TaskListener() {
            @Override
            public void onSuccess() {
                outcome[0] = true;
            }

            @Override
            public void onFail() {
                outcome[0] = false;
            }
        }).execute(FileUltil.getItemFile(zip.getPath()));
        // The background part already ran inline; the idle delivers the result on the main looper,
        // which calls the listener.
        Home.idle();
        return outcome[0];
    }
}
