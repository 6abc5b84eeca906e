package jalrebex.computerlaunchers.appdata.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class ScreenTimeOut extends Tools {
    private static ScreenTimeOut mInstance;
    /**
     * The screen-off time-outs the tile steps through, in milliseconds, with one icon each.
     */
    private static final int[] TIME_OUTS = {15000, 30000, 60000, 600000};
    private static final int[] ICONS = {R.drawable.ic_time_out_15s, R.drawable.ic_time_out_30s,
            R.drawable.ic_time_out_1m, R.drawable.ic_time_out_10m};

    public static ScreenTimeOut getInstance() {
        if (mInstance == null)
            synchronized (ScreenTimeOut.class) {
                if (mInstance == null) {
                    mInstance = new ScreenTimeOut();
                }
            }
        return mInstance;
    }

    /**
     * Index of the first step not shorter than the current time-out; longer ones count as the last.
     */
    private int getIndex(Context context) {
        int current = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, TIME_OUTS[0]);
        for (int i = 0; i < TIME_OUTS.length; i++) {
            if (current <= TIME_OUTS[i]) {
                return i;
            }
        }
        return TIME_OUTS.length - 1;
    }

    /**
     * Sets the next step, from the last back to the first. Writing system settings requires the
     * app to hold WRITE_SETTINGS.
     */
    public void changeState(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                TIME_OUTS[(getIndex(context) + 1) % TIME_OUTS.length]);
    }

    @Override
    public Bitmap getDrawableState(Context context) {
        return ImageUtil.getBitmap(context.getResources().getDrawable(ICONS[getIndex(context)]));
    }

    /**
     * Always returns 0; the tile keeps its background.
     */
    @Override
    public int getColorBacground(Context context) {
        return 0;
    }
}
