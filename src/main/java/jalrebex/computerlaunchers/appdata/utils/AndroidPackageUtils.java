package jalrebex.computerlaunchers.appdata.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

public class AndroidPackageUtils {

    /**
     * The activities shown in a launcher: ACTION_MAIN with CATEGORY_LAUNCHER.
     */
    public static List<ResolveInfo> queryMainIntentActivity(PackageManager packageManager) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return packageManager.queryIntentActivities(intent, 0);
    }

    /**
     * Opens the package's page in the store app.
     */
    public static void launcherMarket(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void openApplicationDetail(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        context.startActivity(intent);
    }

    /**
     * Asks the system to uninstall the package. From the home screen the result comes back to
     * MainActivity.onActivityResult under KEY_REQUEST_UNINSTALL, which removes the desktop icon of
     * the package stored with setPackageNameRemove once it is gone.
     */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        if (context instanceof MainActivity) {
            ((MainActivity) context).setPackageNameRemove(packageName);
            ((MainActivity) context).startActivityForResult(intent, Constant.KEY_REQUEST_UNINSTALL);
        } else {
            context.startActivity(intent);
        }
    }
}
