/*
 * Reports the device's airplane-mode setting as a tile icon and a background color. Both overrides
 * call isAirplaneModeOn, which reads the system setting afresh on every call. The lazily created
 * single instance keeps no state of its own.
 */
package jalrebex.computerlaunchers.appdata.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class Airplane extends Tools {
    private static final String TAG = "Airplane";
    public static Airplane mInstance;

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from each building an instance.
     */
    public static Airplane getInstance() {
        if (mInstance == null)
            synchronized (Airplane.class) {
                if (mInstance == null) {
                    mInstance = new Airplane();
                }
            }
        return mInstance;
    }

    public boolean isAirplaneModeOn(Context context) {

        int airplaneMode = Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0);

        // Any nonzero setting counts as on, and a missing setting falls back to 0, which reads as
        // off.
        return airplaneMode != 0;

    }

    @Override
    public Bitmap getDrawableState(Context context) {
        if (isAirplaneModeOn(context)) {
            Log.d(TAG, "Airplane Mode On");
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_airplane_on));
        } else {
            Log.d(TAG, "Airplane Mode Off");
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_airplane_on));
        }
    }

    @Override
    public int getColorBacground(Context context) {
        if (isAirplaneModeOn(context)) {
            Log.d(TAG, "Airplane Mode On");
            return context.getResources().getColor(R.color.color_item_taskbar);
        } else {
            Log.d(TAG, "Airplane Mode Off");
            return context.getResources().getColor(R.color.colorbgItemNote);
        }
    }

}
