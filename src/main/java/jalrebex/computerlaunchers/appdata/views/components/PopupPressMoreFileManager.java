/*
 * Popup for the file manager's "more" button. It wraps content, is focusable, closes on outside
 * touches and has a transparent background. On Lollipop and later it turns off the default window
 * animation and instead plays a circular reveal centred on the anchor once shown. The reveal waits
 * for the next UI pass so that screen positions and sizes are available.
 */
package jalrebex.computerlaunchers.appdata.views.components;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import jalrebex.computerlaunchers.R;

public class PopupPressMoreFileManager extends RelativePopupWindow {

    public PopupPressMoreFileManager(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_app_taskbar, null);
        setContentView(view);

        // Setting width und height of popup
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


        // Gan su kien click bén ngoài popup
        setFocusable(true);
        setOutsideTouchable(true);

        // Set background color
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setAnimationStyle(0);
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
        // The reveal needs ViewAnimationUtils, which exists only from Lollipop; older devices show
        // the popup without animation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circularReveal(anchor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void circularReveal(@NonNull View anchor) {
        final View contentView = getContentView();
        // Posted so that it runs after the popup's content is attached and positioned; before
        // that, getLocationOnScreen does not reflect the shown popup.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                // From anchor to contentView
                final int[] contentViewLocation = new int[2];
                final int[] anchorViewLocation = new int[2];
                contentView.getLocationOnScreen(contentViewLocation);
                anchor.getLocationOnScreen(anchorViewLocation);
                // Centre of the anchor expressed in content coordinates. Example: anchor at x=100
                // with width 60 and content at x=40 gives 100-40+30=90.
                final int centerX =
                        anchorViewLocation[0]-contentViewLocation[0] + anchor.getWidth() /2;
                final int centerY =
                        anchorViewLocation[1]-contentViewLocation[1] + anchor.getHeight()/2;
                // get contentView's diameter
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Distance from the centre to the farthest corner, used as the end radius.
                // Example: centre (90, 0) on a 200x300 content gives hypot(max(90,110),
                // max(0,300)) = hypot(110,300) ≈ 319.5.
                final float diameter = (float) Math.hypot(
                        Math.max(centerX, contentView.getMeasuredWidth() - centerX),
                        Math.max(centerY, contentView.getMeasuredHeight() - centerY));
                // anim
                final Animator anim = ViewAnimationUtils.createCircularReveal(
                        contentView, centerX, centerY, 0, diameter);
                anim.setDuration(500);
                // Grows from radius 0 to that distance over 500 ms, so the whole popup is
                // uncovered.
                anim.start();
            }
        });
    }
}
