/*
 * Static lookups around installed packages: a shared Context holder, an installed-package check,
 * and the package names of the default camera, dialer and SMS apps, with the browser name fixed.
 * The lookups go through the PackageManager of the context passed in, not the stored one.
 */
package jalrebex.computerlaunchers.appdata.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.provider.Settings;

public class ApplicationUtil {

    /**
     * Holds whatever context was last passed to setContext; getContext returns null until then.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static boolean isPackageInstalled(Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // A missing package answers false at once; any other failure of this query retries
            // with GET_META_DATA, and that retry answers true only if it succeeds.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e1) {
            return false;
        } catch (Exception e) {
            try {
                packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                return true;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                return false;
            }
        }
        return false;
    }

    public static String getPackagenameCamera(Context context) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = context.getPackageManager();
        // Resolves to the activity that would handle an image capture, which is the default or
        // only camera app.
        ComponentName cn = openCameraIntent.resolveActivity(pm);
        return cn.getPackageName();
    }

    @SuppressLint("WrongConstant")
    public static String getPackageDefaultPhone(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // MATCH_DEFAULT_ONLY limits the match to activities in the DEFAULT category; if
            // nothing resolves, the resulting exception is caught and an empty string is returned.
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return info.activityInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageDefaultSMS(Context context) {
        // The default SMS app comes from the secure setting sms_default_application, and its
        // launch intent is resolved to get the package of the activity that opens.
        String defaultSmsPackageName = Settings.Secure.getString(context.getContentResolver(), "sms_default_application");
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent i = packageManager.getLaunchIntentForPackage(defaultSmsPackageName);
        ResolveInfo mInfo = packageManager.resolveActivity(i, 0);
        return mInfo.activityInfo.packageName;
    }

    public static String getPackageDefaultBrowser(Context context) {
        return "com.android.chrome";
    }
}
