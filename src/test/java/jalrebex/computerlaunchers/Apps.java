package jalrebex.computerlaunchers;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Launcher apps on the test device, and the views of the popups shown in windows of their own. */
public final class Apps {
    private Apps() {
    }

    private static ShadowPackageManager pm() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** An app with a launcher activity, named by its label. */
    public static void install(String packageName, String label) {
        Device.install(pm(), packageName, label, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    /** The app names the start menu's list shows. */
    public static List<String> names(RecyclerView list) {
        Home.idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_app_taskbar_name)).getText().toString());
        }
        return names;
    }

    /** Uninstalls, filters first, so later look-ups don't trip on them. */
    public static void remove(String packageName) {
        pm().clearIntentFilterForActivity(new ComponentName(packageName, packageName + ".Main"));
        pm().removePackage(packageName);
    }

    /** The view with this id in the newest window that has one (popups live in their own windows). */
    public static <T extends View> T inWindows(int id) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                Apps.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            T v = views.get(i).findViewById(id);
            if (v != null && views.get(i).isShown()) return v;
        }
        throw new AssertionError("no view " + id + " in a window");
    }
}
