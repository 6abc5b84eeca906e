/*
 * Launches apps by package name, falling back to an install prompt when the package is missing.
 * All three launch methods check isAppInstalled, start the package's launch intent if it is
 * present, and otherwise call showDialog, whose OK button hands the package name to
 * AndroidPackageUtils.launcherMarket. Only the variant that takes a title has a second fallback:
 * when anything in that path throws, the title selects a generic browser, dialer or SMS intent
 * instead.
 */
package jalrebex.computerlaunchers.appdata.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import jalrebex.computerlaunchers.R;

public class AppUtils {

    public static void openApp(Context context, String packageName, String title) {
        try {
            if (isAppInstalled(context, packageName)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(launchIntent);
            } else {
                showDialog(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The title is matched exactly against three keys; any other title leaves the failure
            // at the printed stack trace.
            switch (title) {
                case "ic_taskbar_browser":
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")));
                    break;
                case "ic_taskbar_phone":
                    context.startActivity(new Intent(Intent.ACTION_DIAL));
                    break;
                case "ic_taskbar_sms":
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("vnd.android-dir/mms-sms");
                    // Not every device still handles the legacy SMS type.
                    if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Same flow as openApp without a title: a launch failure is only printed, with no generic
     * fallback.
     */
    public static void openAppPromo(Context context, String packageName) {
        try {
            if (isAppInstalled(context, packageName)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(launchIntent);
            } else {
                showDialog(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openApp(Context context, String packageName) {
        try {
            if (isAppInstalled(context, packageName)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(launchIntent);
            } else {
                showDialog(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Presence is tested by asking for the application info; NameNotFoundException is the only
     * not-installed signal, and any other exception propagates to the caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showDialog(final Context context, final String packageName) {
        AlertDialog.Builder builder;
        // Lollipop and newer get the light Material alert theme; older releases use the context's
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(context.getString(R.string.install_app))
                .setMessage(context.getString(R.string.install_this_application))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The install hand-off happens only on OK; Cancel just closes the dialog.
                        AndroidPackageUtils.launcherMarket(context, packageName);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
