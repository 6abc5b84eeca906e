/*
 * Hosts the home screen: a full-screen activity that shows a wallpaper image, a desktop partial
 * and a taskbar partial, and publishes itself through a static field so receivers can reach it. On
 * Android M and above, the views are built only after storage and camera permissions are all
 * granted; earlier versions build them at once. updateLauncher fans refresh calls out to both
 * partials and runs on every resume. The wallpaper comes from camera or gallery, is stored as a
 * Base64 JPEG string in preferences, and is decoded again when the views are built.
 */
package jalrebex.computerlaunchers.appdata.screens.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.AppTaskbarModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.utils.ApplicationUtil;
import jalrebex.computerlaunchers.appdata.utils.SettingPreferencesUtil;
import jalrebex.computerlaunchers.appdata.views.partials.DesktopPartial;
import jalrebex.computerlaunchers.appdata.views.partials.TaskbarPartial;
import jalrebex.computerlaunchers.splashexit.activity.BackActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy. getInstance returns null while no home screen
     * exists.
     */
    private static MainActivity MAIN;

    public static String TAG = "MainActivity";

    private TaskbarPartial lnlActivityMainBottombar;
    private RelativeLayout rllActivityMainContainer;
    private RelativeLayout rllActivityMain,rllActivityMainRoot;
    private DesktopPartial rllActivityMainDesktop;
    private ImageView ivActivityMainBg;
    /**
     * Gallery result URI; set when a pick succeeds and cleared on any cancelled result.
     */
    private Uri mImageUri;


    /**
     * Package whose uninstall was requested, set through setPackageNameRemove and read in
     * onActivityResult to remove its desktop item.
     */
    private String packageNameRemove;
    /**
     * Preference key for the wallpaper as Base64 JPEG text; an empty value means the bundled
     * drawable is shown.
     */
    private final String KEY_BG = "key_desktop_bg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Published before the permission check, so getInstance works while the views are still
        // null; updateLauncher checks for that.
        MAIN = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Mpermission();
        } else {
            initView();
        }
    }

    /**
     * Requests storage and camera permissions together. initView runs only when every one is
     * granted, so a denial leaves the desktop and taskbar unset. Rationale prompts simply continue
     * the request.
     */
    public void Mpermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            initView();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Returns the current home activity or null, so callers such as the package receiver must
     * handle null.
     */
    public static MainActivity getInstance() {
        return MAIN;
    }

    /**
     * Refreshes taskbar and desktop, skipping each one while its view is not yet found.
     */
    public void updateLauncher() {
        Log.e(TAG, "updateLauncher: XXXbug");
        if (lnlActivityMainBottombar != null) {
            lnlActivityMainBottombar.updateLauncher();
        }
        if (rllActivityMainDesktop != null) {
            rllActivityMainDesktop.updateLauncher();
        }
    }

    public void addNewItemToDesktop(AppTaskbarModel data) {
        if (rllActivityMainDesktop != null) {
            rllActivityMainDesktop.addNewItem(data);
        }
    }

    public void addItemToPinTaskbar(GlanceCellRealm glanceCell) {
        if (lnlActivityMainBottombar != null) {
            lnlActivityMainBottombar.addItemToPinTaskbar(glanceCell);
        }
    }

    /**
     * Needs setupData to have run, because the desktop and taskbar fields are null before that;
     * the same holds for the method below.
     */
    public void removeNewItemToDesktop(ItemInfoModel data) {
        rllActivityMainDesktop.removeItemFromDesktop(data);
    }

    public void removeItemPinTaskbar(GlanceCellRealm glanceCell) {
        lnlActivityMainBottombar.removeItemPinTaskbar(glanceCell);

    }

    public DesktopPartial getRllActivityMainDesktop() {
        return rllActivityMainDesktop;
    }

    public String getPackageNameRemove() {
        return packageNameRemove;
    }

    public void setPackageNameRemove(String packageNameRemove) {
        this.packageNameRemove = packageNameRemove;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        updateLauncher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, since a newer instance may already have replaced
        // it.
        if (MAIN == this) {
            MAIN = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never returns to a previous screen: it opens BackActivity and finishes this one.
        Intent intent = new Intent(this, BackActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Both package callbacks just redraw everything through updateLauncher.
     */
    public void newPackageAdded() {
        updateLauncher();
    }

    public void removePackage() {
        updateLauncher();
    }

    /**
     * Finds the desktop and taskbar and gives the taskbar the container view; once these are set,
     * the update, add and remove methods reach the partials.
     */
    private void setupData() {
        rllActivityMainDesktop = findViewById(R.id.rll_activity_main_desktop);
        rllActivityMainContainer = findViewById(R.id.rll_activity_main_container);
        lnlActivityMainBottombar = findViewById(R.id.lnl_activity_main_bottombar);
        lnlActivityMainBottombar.setRootView(rllActivityMainContainer);
        rllActivityMainDesktop.setVisibility(View.VISIBLE);
        lnlActivityMainBottombar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain, since other windows can bring the bars back;
        // IMMERSIVE_STICKY lets a swipe show them briefly.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    // Shows the system bars by removing all the flags
// except for the ones that make the content appear under the system bars.
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Loads the wallpaper before setupData: the stored string if there is one, otherwise the
     * bundled drawable through Glide.
     */
    private void initView() {
        rllActivityMainRoot = findViewById(R.id.rll_activity_main_root_view);
        rllActivityMain = findViewById(R.id.rll_activity_main);
        ivActivityMainBg = findViewById(R.id.iv_activity_main_bg);

        String bitmap = SettingPreferencesUtil.getTagValueStr(this, KEY_BG);
        if (bitmap.equals("")) {
            Glide.with((Activity) this)
                    .load(R.drawable.bg_desktop)
                    .into(ivActivityMainBg);
        } else {
            // Decodes the text written by saveBitmapToShare; text that is not a decodable image
            // gives a null bitmap and an empty view.
            ivActivityMainBg.setImageBitmap(getBitmapFromShare(bitmap));
        }
        rllActivityMain.setVisibility(View.VISIBLE);
        setupData();
    }

    /**
     * Removes every promo item from the realm store and adds nothing.
     */
    public void addPromoApp() {
        RealmManager.getInstance(this).removeAllItemPromo();
    }

    //Camera
    public void startPhotography() {
        // Without an output URI, the camera returns only a small bitmap in the extra named data,
        // which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, Constant.KEY_REQUEST_CAMERA);
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, Constant.KEY_REQUEST_GALLERY);
    }

    /**
     * Compresses at JPEG quality 100 and stores the Base64 text under KEY_BG, where initView reads
     * it on the next start.
     */
    public void saveBitmapToShare(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        SettingPreferencesUtil.setTagValueStr(this, KEY_BG, encoded);
    }

    public Bitmap getBitmapFromShare(String bitmapStr) {
        // DEFAULT matches the encoder. decodeByteArray returns null if the bytes are not a
        // decodable image.
        byte[] decodedByte = Base64.decode(bitmapStr, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0,
                decodedByte.length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are told apart only for a successful result; on cancel, only the uninstall
        // case is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.KEY_REQUEST_CAMERA:
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    saveBitmapToShare(bitmap);
                    ivActivityMainBg.setImageBitmap(bitmap);
                    break;

                case Constant.KEY_REQUEST_GALLERY:
                    mImageUri = data.getData();
                    // Glide shows the picked image from its URI, while a full bitmap is read
                    // separately to store it; if that read fails, the image is shown but not
                    // saved.
                    Glide.with((Activity) this)
                            .load(mImageUri)
                            .into(ivActivityMainBg);
                    try {
                        Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), mImageUri);
                        saveBitmapToShare(bitmap1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case Constant.KEY_REQUEST_UNINSTALL:
                    // Removes the desktop entry for the package named before the uninstall began.
                    rllActivityMainDesktop.removeItemFromDesktop(packageNameRemove);
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {

            // A cancelled result does not mean the app stayed, so the package is checked directly
            // and its item removed if it is gone.
            if (requestCode == Constant.KEY_REQUEST_UNINSTALL && !ApplicationUtil.isPackageInstalled(this, packageNameRemove)) {
                rllActivityMainDesktop.removeItemFromDesktop(packageNameRemove);
            }

            // Runs for every cancelled request, not only gallery picks.
            mImageUri = null;
        }

    }
}
