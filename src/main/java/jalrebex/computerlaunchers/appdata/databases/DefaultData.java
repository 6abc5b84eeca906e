/*
 * Builds the first-run launcher content in memory. getDefaultApp returns the desktop entries, and
 * getDefaultGlance returns the taskbar cells: five fixed pinned apps, a camera pin, and then
 * browser, phone and SMS cells at the bottom. The browser, phone, SMS and camera packages are
 * looked up on the device at run time. Nothing is saved here; the lists are handed to RealmManager
 * for storage.
 */
package jalrebex.computerlaunchers.appdata.databases;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.utils.ApplicationUtil;

public class DefaultData {

    /**
     * This array runs parallel to mPackageNamePinAppList, so icon i belongs to package i. Both
     * arrays hold five entries, and the loop in getDefaultGlance reads them by the same index.
     */
    private static String[] mIconPinAppList = {"ic_app_gmail", "ic_app_play_store", "ic_app_skype", "ic_app_maps", "ic_app_album"};

    /**
     * Each package name is also used as that cell's id, so no two entries in this list can be the
     * same.
     */
    private static String[] mPackageNamePinAppList = {"com.google.android.gm", "com.android.vending", "com.skype.raider", "com.google.android.apps.maps", "com.google.android.apps.photos"};

    private static String sCameraPackageName = "com.android.camera";

    private static String sGalleryPackagename = "com.android.gallery3d";

    /**
     * Seeds the desktop with three shortcut items at positions 0–2 with item type 3, then one
     * folder at position 3 with item type 2.
     */
    public static List<ItemInfoModel> getDefaultApp(Context context) {
        List<ItemInfoModel> mItemInfoModelList = new ArrayList<>();

        // Each entry stores both the drawable id and its resource name. The same variable is
        // reused for each new model, so every model must be added to the list before it is
        // replaced.
        ApplicationInfoModel application = new ApplicationInfoModel();
        application.setPosition(0);
        application.setName(context.getString(R.string.app_user));
        application.setIconResource(R.drawable.ic_user);
        application.setIconNameResouce("ic_user");
        application.setItemType(Constant.ITEM_TYPE_CUSTOM);
        mItemInfoModelList.add(application);

        application = new ApplicationInfoModel();
        application.setPosition(1);
        application.setName(context.getString(R.string.app_this_pc));
        application.setIconNameResouce("ic_this_pc");
        application.setIconResource(R.drawable.ic_this_pc);
        application.setItemType(Constant.ITEM_TYPE_CUSTOM);
        mItemInfoModelList.add(application);

        application = new ApplicationInfoModel();
        application.setPosition(2);
        application.setName(context.getString(R.string.app_google));
        application.setIconNameResouce("ic_google");
        application.setIconResource(R.drawable.ic_google);
        application.setItemType(Constant.ITEM_TYPE_CUSTOM);
        mItemInfoModelList.add(application);

        // No icon is set for the folder. Its children are found later by matching their container
        // to the folder's id.
        FolderInfoModel folder = new FolderInfoModel();
        folder.setPosition(3);
        folder.setName("Folder");
        folder.setItemType(Constant.ITEM_TYPE_FOLDER);
        mItemInfoModelList.add(folder);

        return mItemInfoModelList;
    }

    /**
     * The returned cells go to RealmManager.addItemGlance, which saves each one with
     * copyToRealmOrUpdate. Each id is different so that no cell overwrites another: the pinned
     * apps use their package names, and the other cells use "1", "2", "3" and "8".
     */
    public static List<GlanceCellRealm> getDefaultGlance(Context context) {
        List<GlanceCellRealm> mItemGlanceList = new ArrayList<>();

        // The loop runs for the length of the package-name array, so the icon array must be at
        // least that long or the icon lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mPackageNamePinAppList.length; i++) {
            GlanceCellRealm app = new GlanceCellRealm();
            app.setId(mPackageNamePinAppList[i]);
            app.setPackageName(mPackageNamePinAppList[i]);
            app.setIconNameResouce(mIconPinAppList[i]);
            app.setItemType(GlanceCellRealm.TYPE_TASKBAR_PIN);
            mItemGlanceList.add(app);
        }

        GlanceCellRealm glanceCameraPin = new GlanceCellRealm();
        glanceCameraPin.setId("" + 1);
        // The camera package comes from the device rather than from the fixed arrays, so it may
        // change from one device to another.
        glanceCameraPin.setPackageName(ApplicationUtil.getPackagenameCamera(context));
        glanceCameraPin.setIconNameResouce("ic_app_camera");
        glanceCameraPin.setItemType(GlanceCellRealm.TYPE_TASKBAR_PIN);
        mItemGlanceList.add(glanceCameraPin);


        GlanceCellRealm glanceBrowser = new GlanceCellRealm();
        glanceBrowser.setId("" + 2);
        glanceBrowser.setPackageName(ApplicationUtil.getPackageDefaultBrowser(context));
        glanceBrowser.setIconNameResouce("ic_taskbar_browser");
        // The bottom cells use TYPE_TASKBAR_BOTTOM, so getItemGlanceBottomList returns them and
        // getItemGlanceList does not.
        glanceBrowser.setItemType(GlanceCellRealm.TYPE_TASKBAR_BOTTOM);
        mItemGlanceList.add(glanceBrowser);

        GlanceCellRealm glancePhone = new GlanceCellRealm();
        glancePhone.setId("" + 3);
        glancePhone.setPackageName(ApplicationUtil.getPackageDefaultPhone(context));
        glancePhone.setIconNameResouce("ic_taskbar_phone");
        glancePhone.setItemType(GlanceCellRealm.TYPE_TASKBAR_BOTTOM);
        mItemGlanceList.add(glancePhone);

        GlanceCellRealm glanceSMS = new GlanceCellRealm();
        // The five pinned packages plus 1 plus 2 gives 8, so this cell's id is "8".
        glanceSMS.setId("" + (mPackageNamePinAppList.length + 1 + 2));
        glanceSMS.setPackageName(ApplicationUtil.getPackageDefaultSMS(context));
        glanceSMS.setIconNameResouce("ic_taskbar_sms");
        glanceSMS.setItemType(GlanceCellRealm.TYPE_TASKBAR_BOTTOM);
        mItemGlanceList.add(glanceSMS);

        return mItemGlanceList;
    }
}
