/*
 * Seeds Realm with the default desktop items and taskbar cells, and then queries the package
 * manager for launchable activities.
 */
package jalrebex.computerlaunchers.appdata.databases;

import android.content.Context;

import jalrebex.computerlaunchers.appdata.utils.AndroidPackageUtils;

public class LauncherProviderHelper {

    public static void loadApplication(Context context) {
        RealmManager.getInstance(context).addItemList(DefaultData.getDefaultApp(context));
        RealmManager.getInstance(context).addItemGlance(DefaultData.getDefaultGlance(context));
        // This runs only after both writes have finished; whatever the query returns is ignored
        // here.
        initLauncherApp(context);
    }

    private static void initLauncherApp(Context context) {
        AndroidPackageUtils.queryMainIntentActivity(context.getPackageManager());
    }

}
