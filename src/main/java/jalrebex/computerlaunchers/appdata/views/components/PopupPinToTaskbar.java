/*
 * Second-level popup, opened from PopupPressItemTaskbar, that places an app into one of three
 * bottom glance slots. The constructor keeps the app model and the parent popup, inflates the
 * three-row layout, and applies the same wrap-content, focusable, outside-dismiss setup as the
 * other popups. A tap on a row closes this popup and its parent, then maps row 1, 2 or 3 to index
 * 0, 1 or 2 of RealmManager's bottom glance list. It rewrites that entry with the chosen app's
 * package and asks MainActivity to refresh the launcher.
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
import jalrebex.computerlaunchers.appdata.models.AppTaskbarModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;

public class PopupPinToTaskbar extends RelativePopupWindow implements View.OnClickListener{

    private View mView;
    private Context mContext;

    private TextView tvPopupPinTaskbarPlace1;
    private TextView tvPopupPinTaskbarPlace2;
    private TextView tvPopupPinTaskbarPlace3;

    /**
     * Supplies the package name that is written into the chosen slot.
     */
    private AppTaskbarModel mApp;
    /**
     * Kept so that choosing a slot also closes the menu that opened this popup.
     */
    private PopupPressItemTaskbar mPopupParent;

    public PopupPinToTaskbar(Context context, AppTaskbarModel app, PopupPressItemTaskbar popupParent) {
        mApp = app;
        mPopupParent = popupParent;


        // Inflated with a null parent because the popup window supplies the container.
        mView = LayoutInflater.from(context).inflate(R.layout.popup_pin_taskbar, null);
        setContentView(mView);

        mContext = context;

        // set size popup
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background lets outside touches dismiss the popup without drawing anything
        // behind the layout.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        initViews();
    }

    /**
     * All three rows share this popup as their listener, and onClick tells them apart by view id.
     */
    private void initViews() {
        tvPopupPinTaskbarPlace1 = (TextView) mView.findViewById(R.id.tv_popup_pin_taskbar_place1);
        tvPopupPinTaskbarPlace2 = (TextView) mView.findViewById(R.id.tv_popup_pin_taskbar_place2);
        tvPopupPinTaskbarPlace3 = (TextView) mView.findViewById(R.id.tv_popup_pin_taskbar_place3);



        tvPopupPinTaskbarPlace1.setOnClickListener(this);
        tvPopupPinTaskbarPlace3.setOnClickListener(this);
        tvPopupPinTaskbarPlace2.setOnClickListener(this);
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
     * Precondition: the bottom glance list must hold more than position entries. For example,
     * place3 passes 2 and needs at least three entries, otherwise get throws
     * IndexOutOfBoundsException.
     */
    private void updateDB(int position) {
        RealmManager.getInstance(mContext).updateItemGlance(RealmManager.getInstance(mContext).getItemGlanceBottomList().get(position), mApp.getPackageName());
        // The refresh runs after the database write, so the launcher redraws with the slot's new
        // package.
        MainActivity.getInstance().updateLauncher();
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
        // Closes the parent menu as well, so no menu stays open after a slot is chosen.
        mPopupParent.dismiss();
        switch (view.getId()) {
            case R.id.tv_popup_pin_taskbar_place1:
                updateDB(0);
                break;
            case R.id.tv_popup_pin_taskbar_place2:
                updateDB(1);
                break;
            case R.id.tv_popup_pin_taskbar_place3:
                updateDB(2);
                break;
        }
    }
}
