/*
 * Declares the two queries every tile here answers: an icon bitmap and a background color.
 */
package jalrebex.computerlaunchers.appdata.events;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class Tools {
    public abstract Bitmap getDrawableState(Context context);

    public abstract int getColorBacground(Context context);
}
