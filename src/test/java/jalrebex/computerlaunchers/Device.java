package jalrebex.computerlaunchers;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;
import android.provider.Settings;

import com.karumi.dexter.Dexter;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import jalrebex.computerlaunchers.appdata.databases.RealmManager;

/**
 * The device's part before MyApplication.onCreate, as a phone has it: a camera app, a dialer and a
 * default SMS app (MyApplication's first start looks them up). It also drops what a previous test
 * left in static fields that a new process would not have: the Realm of the last app and Dexter's
 * pending request.
 */
public class Device implements TestEnvironmentLifecyclePlugin {
    public static final String CAMERA = "com.android.camera";
    public static final String DIALER = "com.android.dialer";
    public static final String SMS = "com.android.messaging";

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(RealmManager.class, "mRealmManager", null);
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        ShadowPackageManager pm = new ShadowApplicationPackageManager();
        install(pm, CAMERA, "Camera", MediaStore.ACTION_IMAGE_CAPTURE, null);
        install(pm, DIALER, "Phone", Intent.ACTION_DIAL, null);
        install(pm, SMS, "Messages", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        Settings.Secure.putString(null, "sms_default_application", SMS);
    }

    /** Installs an app whose one activity answers the action (and category, when given). */
    public static void install(ShadowPackageManager pm, String packageName, String label, String action, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = component.getClassName();
        activity.applicationInfo = info.applicationInfo;
        activity.exported = true;
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (category != null) {
            filter.addCategory(category);
        }
        pm.addIntentFilterForActivity(component, filter);
    }
}
