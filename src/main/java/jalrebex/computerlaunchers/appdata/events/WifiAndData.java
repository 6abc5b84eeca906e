/*
 * Supplies the Wi-Fi tile's icon and background colour, plus matching icon and colour helpers for
 * a mobile data tile, and switches both radios. No state is kept: every query reads WifiManager or
 * the global settings again. So the icon and colour follow the system state at the moment they are
 * asked for, including changes made outside the launcher. The tile instance is a lazily made
 * singleton; everything else is static and needs only a Context.
 */
package jalrebex.computerlaunchers.appdata.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.lang.reflect.Method;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

/**
 * The instance draws the Wi-Fi tile; the static methods read and switch Wi-Fi and mobile data.
 */
public class WifiAndData extends Tools {
    private static WifiAndData mInstance;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops a second thread that waited on the lock from making another.
     */
    public static WifiAndData getInstance() {
        if (mInstance == null)
            synchronized (WifiAndData.class) {
                if (mInstance == null) {
                    mInstance = new WifiAndData();
                }
            }
        return mInstance;
    }

    public static boolean isWifiEnable(Context context) {
        // The application context is asked for WIFI_SERVICE so the manager is not bound to a
        // short-lived activity context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static void setWifiEnable(Context context, boolean enable) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enable);
    }

    /**
     * Reads the global mobile data flag; a missing setting reads as off.
     */
    public static boolean isMobileDataEnable(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
    }

    /**
     * Only called below API 21, where ConnectivityManager still has the hidden setter. A failure is
     * logged and changes nothing.
     */
    public static void setMobileDataEnabled(Context context, boolean enable) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getDeclaredMethod finds the method by its name and its one boolean parameter, and
            // setAccessible lets it be called even though it is not public. A missing method,
            // refused access or a throw inside the method all end in the catch below.
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(connectivityManager, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getDataDrawableState(Context context) {
        if (isMobileDataEnable(context)) {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_data_on));
        } else {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_data_off));
        }
    }

    public static int getDataColorBackground(Context context) {
        if (isMobileDataEnable(context)) {
            return context.getResources().getColor(R.color.color_item_taskbar);
        } else {
            return context.getResources().getColor(R.color.colorbgItemNote);
        }
    }

    @Override
    public Bitmap getDrawableState(Context context) {
        if (isWifiEnable(context)) {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_taskbar_wifi));
        } else {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_taskbar_wifi_off));
        }
    }

    @Override
    public int getColorBacground(Context context) {
        if (isWifiEnable(context)) {
            return context.getResources().getColor(R.color.color_item_taskbar);
        } else {
            return context.getResources().getColor(R.color.colorbgItemNote);
        }
    }
}
