/*
 * Shows whether GPS location is enabled, as a tile icon and a background color. It asks
 * LocationManager on each call, and the single lazily built instance holds no state.
 */
package jalrebex.computerlaunchers.appdata.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class Location extends Tools{
    public static Location mInstance;
    private static final String TAG = "Location";
    /**
     * Lazy double-checked creation: the second null test inside the lock keeps two racing threads
     * from each creating an instance.
     */
    public static Location getInstance() {
        if (mInstance == null)
            synchronized (Flash.class) {
                if (mInstance == null) {
                    mInstance = new Location();
                }
            }
        return mInstance;
    }

    /**
     * Checks only the GPS provider, so location from the network provider alone still reads as
     * off.
     */
    private static boolean getLocationEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public Bitmap getDrawableState(Context context) {

        if (getLocationEnable(context)) {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_location_on));
        } else {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_location_off));
        }

    }

    @Override
    public int getColorBacground(Context context) {
        if (getLocationEnable(context)) {
            return context.getResources().getColor(R.color.color_item_taskbar);
        } else {
            return context.getResources().getColor(R.color.colorbgItemNote);
        }
    }
}
