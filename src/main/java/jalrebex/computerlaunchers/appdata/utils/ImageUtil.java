package jalrebex.computerlaunchers.appdata.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ImageUtil {

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn into a new bitmap of
     * its intrinsic size (1 px where it has none, as shapes and colours do).
     */
    public static Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable getDrawablefromId(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Looks the name up among this app's drawables through ApplicationUtil's context, which
     * MyApplication sets first. getIdentifier returns 0 when no such drawable exists.
     */
    public static int getDrawableIdFromName(String name) {
        Context context = ApplicationUtil.getContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
