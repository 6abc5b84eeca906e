/*
 * Long-press menu for an app shown in the taskbar list, with actions to uninstall, pin to the
 * bottom slots, pin to the start menu, create a desktop shortcut, open properties, or hide the
 * app. The constructor inflates the menu, configures a focusable, outside-dismissible, transparent
 * popup, and binds all six rows to onClick. showOnAnchor records where the menu was placed so that
 * the pin-to-taskbar row can open PopupPinToTaskbar beside it; that child closes this menu when a
 * slot is chosen. Hiding stores a taskbar hidden-app record and refreshes the adapter that created
 * the menu.
 */
package jalrebex.computerlaunchers.appdata.views.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.adapters.AppTaskBarAdapter;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.AppTaskbarModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.models.realm.HiddenAppRealmxxxxxxx;
import jalrebex.computerlaunchers.appdata.screens.activities.LauncherSettingActivity;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.utils.AndroidPackageUtils;
import jalrebex.computerlaunchers.appdata.utils.SettingPreferencesUtil;

public class PopupPressItemTaskbar extends RelativePopupWindow implements View.OnClickListener{

    private View mView;
    private Context mContext;
    private AppTaskbarModel mApp;
    /**
     * The list adapter is refreshed here after an app is hidden.
     */
    private AppTaskBarAdapter mAppTaskBarAdapter;
    private TextView tvPopupTaskbarUninstall;
    private TextView tvPopupTaskbarPinTaskbar;
    private TextView tvPopupTaskbarPinStartMenu;
    private TextView tvPopupTaskbarCreateShortcut;
    private TextView tvPopupTaskbarProperties;
    private TextView tvPopupTaskbarHiddenApp;

    /**
     * Null until showOnAnchor has run. The pin-to-taskbar action needs it, so the menu must be
     * shown through showOnAnchor first.
     */
    private View anchorView;
    private int vertPos = 0;

    public PopupPressItemTaskbar(Context context, AppTaskbarModel app, AppTaskBarAdapter appTaskBarAdapter) {
        mAppTaskBarAdapter = appTaskBarAdapter;
        mApp = app;

        // inflate layout
        mView = LayoutInflater.from(context).inflate(R.layout.popup_app_taskbar, null);
        setContentView(mView);

        mContext = context;

        // set size popup
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Both the content view and the window are made focusable; the window also closes on
        // outside touches.
        mView.setFocusable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Style 0 turns off the window's enter and exit animation from Lollipop on.
            setAnimationStyle(0);
        }


        findViews();
    }

    private void findViews() {
        tvPopupTaskbarUninstall = (TextView) mView.findViewById(R.id.tv_popup_taskbar_uninstall);
        tvPopupTaskbarPinTaskbar = (TextView) mView.findViewById(R.id.tv_popup_taskbar_pin_taskbar);
        tvPopupTaskbarPinStartMenu = (TextView) mView.findViewById(R.id.tv_popup_taskbar_pin_start_menu);
        tvPopupTaskbarCreateShortcut = (TextView) mView.findViewById(R.id.tv_popup_taskbar_create_shortcut);
        tvPopupTaskbarProperties = (TextView) mView.findViewById(R.id.tv_popup_taskbar_properties);
        tvPopupTaskbarHiddenApp = (TextView) mView.findViewById(R.id.tv_popup_taskbar_hidden_app);

        tvPopupTaskbarUninstall.setOnClickListener(this);
        tvPopupTaskbarPinTaskbar.setOnClickListener(this);
        tvPopupTaskbarPinStartMenu.setOnClickListener(this);
        tvPopupTaskbarCreateShortcut.setOnClickListener(this);
        tvPopupTaskbarProperties.setOnClickListener(this);
        tvPopupTaskbarHiddenApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_popup_taskbar_uninstall:
                AndroidPackageUtils.uninstallApp(mContext, mApp.getPackageName());
                // The launcher refresh is requested right after the uninstall request is issued,
                // in the same click.
                MainActivity.getInstance().updateLauncher();
                dismiss();
                break;
            case R.id.tv_popup_taskbar_pin_taskbar:
                // This menu stays open here. The child opens to the right with a 5 px horizontal
                // offset at the recorded vertical position, and it dismisses this menu itself.
                new PopupPinToTaskbar(view.getContext(), mApp, this).showOnAnchor(anchorView, vertPos, HorizontalPosition.RIGHT, 5, 0, true);
                break;
            case R.id.tv_popup_taskbar_pin_start_menu:
                addAppToPinAppTaskbar();
                dismiss();
                break;
            case R.id.tv_popup_taskbar_create_shortcut:
                MainActivity.getInstance().addNewItemToDesktop(mApp);
                dismiss();
                break;
            case R.id.tv_popup_taskbar_properties:
                AndroidPackageUtils.openApplicationDetail(mContext, mApp.getPackageName());
                dismiss();
                break;
            case R.id.tv_popup_taskbar_hidden_app:
                // Hiding is allowed only when the hidden-app setting is on. Otherwise the user is
                // told and sent to LauncherSettingActivity to enable it.
                if(SettingPreferencesUtil.isTagEnable(mContext, LauncherSettingActivity.KEY_ENABLE_HIDDEN_APP)) {
                    HiddenAppRealmxxxxxxx hiddenAppRealm = new HiddenAppRealmxxxxxxx();
                    hiddenAppRealm.setType(HiddenAppRealmxxxxxxx.TYPE_TASKBAR);
                    hiddenAppRealm.setPackageName(mApp.getPackageName());
                    RealmManager.getInstance(mContext).hiddenAppTaskbar(hiddenAppRealm);
                    Toast.makeText(mContext, mContext.getString(R.string.toast_hidden_app, mApp.getName()), Toast.LENGTH_SHORT).show();
                    // hiddenApps runs before notifyDataSetChanged, so the redraw already reflects
                    // the new hidden record.
                    mAppTaskBarAdapter.hiddenApps();
                    mAppTaskBarAdapter.notifyDataSetChanged();
                    dismiss();
                } else  {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_hidden_app_fail), Toast.LENGTH_LONG).show();
                    mContext.startActivity(new Intent(mContext, LauncherSettingActivity.class));
                    dismiss();
                }
                break;
        }
    }

    /**
     * Scans the whole glance list and compares package names. On the first match it shows the
     * "already exists" toast and returns without adding anything, so each package is pinned at
     * most once.
     */
    private void addAppToPinAppTaskbar() {
        List<GlanceCellRealm> pinnedAppList = RealmManager.getInstance(mContext).getItemGlanceList();
        for (GlanceCellRealm item :
                pinnedAppList) {
            if (item.getPackageName().equals(mApp.getPackageName())) {
                Toast.makeText(mContext, mContext.getString(R.string.toast_pin_to_start_menu_exits), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        GlanceCellRealm obj = new GlanceCellRealm();
        obj.setPackageName(mApp.getPackageName());
        obj.setIconNameResouce("package_name");
        obj.setItemType(GlanceCellRealm.TYPE_TASKBAR_PIN);
        // The package name also serves as the record id.
        obj.setId(mApp.getPackageName());

        // Storing and displaying the new pin is handed to MainActivity; this method writes nothing
        // to RealmManager itself.
        MainActivity.getInstance().addItemToPinTaskbar(obj);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
        // remembered so the pin-to-taskbar popup can open at the same place
        anchorView = anchor;
        this.vertPos = vertPos;
    }
}
