/*
 * Reads and writes the system auto-rotate setting (ACCELEROMETER_ROTATION) for a rotation tile.
 * getRotationStatus and setRotationStatus are static and need no instance. The icon and color
 * overrides re-read the same setting on each call.
 */
package jalrebex.computerlaunchers.appdata.events;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class Rotation extends Tools {
    private static Rotation mInstance = null;

    public static Rotation getInstance(){
        if (mInstance == null)
            synchronized (Flash.class) {
                if (mInstance == null) {
                    mInstance = new Rotation();
                }
            }
        return mInstance;
    }

    public static int getRotationStatus(Context context) {
        // Returns 1 when auto-rotate is on and 0 when it is off. A missing setting also gives 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

    }
    /**
     * Stores status exactly as given, with no check that it is 0 or 1.
     */
    public static void setRotationStatus(ContentResolver contentResolver,int status){

        Uri rotationUri
                = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        Settings.System.putInt(contentResolver,
                Settings.System.ACCELEROMETER_ROTATION, status);
        // Notifies observers of the setting's URI after the write, so anything registered on that
        // URI sees the new value.
        contentResolver.notifyChange(rotationUri, null);

    }

    @Override
    public Bitmap getDrawableState(Context context) {
        if (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_rotation));
        } else {
            return ImageUtil.getBitmap(context.getResources().getDrawable(R.drawable.ic_portrait));
        }
    }

    @Override
    public int getColorBacground(Context context) {
        if (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            return context.getResources().getColor(R.color.color_item_taskbar);
        } else {
            return context.getResources().getColor(R.color.colorbgItemNote);
        }
    }
}
