/*
 * Context popup for an app pinned to the taskbar glance list, offering Remove and Properties. The
 * constructor inflates the popup layout as its content, sizes it to wrap content, makes it
 * focusable and dismissible by touches outside it, and then wires both rows to onClick. Each tap
 * first closes the popup. Remove takes the item out of MainActivity's pinned taskbar and deletes
 * its GlanceCellRealm record through RealmManager. Properties opens the system application details
 * screen for the item's package.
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
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.utils.AndroidPackageUtils;

public class PopupAppPinTaskbar extends RelativePopupWindow  implements View.OnClickListener{

    private View mView;
    private Context mContext;

    private TextView tvPopupPinAppTaskbarRemove;
    private TextView tvPopupPinAppTaskbarProperties;

    /**
     * The pinned entry this menu acts on. Both actions read it, and Remove deletes it.
     */
    private GlanceCellRealm mApp;

    public PopupAppPinTaskbar(Context context, GlanceCellRealm app) {
        mApp = app;


        // Inflated with a null parent because the popup window provides the container for its
        // content.
        mView = LayoutInflater.from(context).inflate(R.layout.popup_app_pin_taskbar, null);
        setContentView(mView);

        mContext = context;

        // set size popup
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        // A background is set so that touches outside can dismiss the popup; it is transparent so
        // that only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        initViews();
    }

    /**
     * Must run after setContentView, because the rows are looked up inside mView.
     */
    private void initViews() {
        tvPopupPinAppTaskbarRemove = (TextView) mView.findViewById(R.id.tv_popup_pin_taskbar_remove);
        tvPopupPinAppTaskbarProperties = (TextView) mView.findViewById(R.id.tv_popup_pin_taskbar_properties);

        tvPopupPinAppTaskbarRemove.setOnClickListener(this);
        tvPopupPinAppTaskbarProperties.setOnClickListener(this);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) private void circularReveal(@NonNull View anchor) {
        final View contentView = getContentView();
        contentView.post(new Runnable() {
            @Override public void run() {
                // From anchor to contentView
                final int[] contentViewLocation = new int[2];
                final int[] anchorViewLocation = new int[2];
                contentView.getLocationOnScreen(contentViewLocation);
                anchor.getLocationOnScreen(anchorViewLocation);
                final int centerX =
                        anchorViewLocation[0]-contentViewLocation[0] + anchor.getWidth() /2;
                final int centerY =
                        anchorViewLocation[1]-contentViewLocation[1] + anchor.getHeight()/2;
                // get contentView's diameter
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                final float diameter = (float) Math.hypot(
                        Math.max(centerX, contentView.getMeasuredWidth() - centerX),
                        Math.max(centerY, contentView.getMeasuredHeight() - centerY));
                // anim
                final Animator anim = ViewAnimationUtils.createCircularReveal(
                        contentView, centerX, centerY, 0, diameter);
                anim.setDuration(500);
                anim.start();
            }
        });
    }

    /**
     * First updates the visible taskbar through MainActivity, then deletes the stored record. Both
     * steps receive the same GlanceCellRealm instance.
     */
    private void updateDB() {
        MainActivity.getInstance().removeItemPinTaskbar(mApp);
        RealmManager.getInstance(mContext).deleteItemGlance(mApp);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch closes the popup whichever row was tapped.
        this.dismiss();
        switch (view.getId()) {
            case R.id.tv_popup_pin_taskbar_remove:
                updateDB();
                break;
            case R.id.tv_popup_pin_taskbar_properties:
                AndroidPackageUtils.openApplicationDetail(mContext, mApp.getPackageName());
                break;
        }
    }
}
