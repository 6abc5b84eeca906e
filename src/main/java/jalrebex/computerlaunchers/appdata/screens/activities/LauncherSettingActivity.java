/*
 * Shows the launcher settings screen: rows that open the home-app chooser, system settings and a
 * market helper for this package, plus a switch that turns app hiding on or off behind a PIN
 * dialog. The switch mirrors a stored flag. Toggling it opens the dialog, and on dismiss the
 * switch is reset to whatever the flag now holds. The isSwitch field links these two steps so that
 * resetting the switch in code does not open the dialog again. onResume hides the default-launcher
 * row when this app already answers the home intent.
 */
package jalrebex.computerlaunchers.appdata.screens.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.dialog.DialogPinHiddenApp;
import jalrebex.computerlaunchers.appdata.utils.AndroidPackageUtils;
import jalrebex.computerlaunchers.appdata.utils.SettingPreferencesUtil;

public class LauncherSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout lnlActSettingDefaultLauncher;
    private LinearLayout lnlActSettingSystemSetting;
    private LinearLayout lnlActSettingHidenApp;
    private Switch swActSettingHiddenApp;
    private LinearLayout lnlActSettingRateUs;
    /**
     * Set just before the dismiss listener changes the switch in code, so the change callback that
     * follows is swallowed once instead of opening another PIN dialog; that callback clears it
     * again.
     */
    private boolean isSwitch = false;

    public static String KEY_ENABLE_HIDDEN_APP = "key_enable_hidden_app";
    public static String KEY_PASSWORD_HIDDEN_APP = "key_password_hidden_app";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    private void initViews() {
        lnlActSettingDefaultLauncher = findViewById(R.id.lnl_act_setting_default_launcher);
        lnlActSettingSystemSetting = findViewById(R.id.lnl_act_setting_system_setting);
        lnlActSettingHidenApp = findViewById(R.id.lnl_act_setting_hiden_app);
        swActSettingHiddenApp = findViewById(R.id.sw_act_setting_hidden_app);
        lnlActSettingRateUs = findViewById(R.id.lnl_act_setting_rate_us);

        lnlActSettingDefaultLauncher.setOnClickListener(this);
        lnlActSettingSystemSetting.setOnClickListener(this);
        lnlActSettingRateUs.setOnClickListener(this);

        // Restored before the listener is attached, so applying the saved state here fires no
        // onCheckedChanged and opens no dialog.
        swActSettingHiddenApp.setChecked(SettingPreferencesUtil.isTagEnable(this, KEY_ENABLE_HIDDEN_APP, false));

        swActSettingHiddenApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by the dismiss listener only consumes the flag; a change by the
                // user opens the PIN dialog for the new state.
                if (isSwitch) {
                    isSwitch = false;
                } else {
                    hiddenApp(isChecked);
                }

            }
        });

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            // Fires the home-category intent, so the user can pick which app handles home.
            case R.id.lnl_act_setting_default_launcher:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.lnl_act_setting_rate_us:
                Log.e("---rate", getPackageName() + "");
                AndroidPackageUtils.launcherMarket(this, getPackageName());
                break;

            case R.id.lnl_act_setting_system_setting:
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;

        }
    }

    /**
     * Asks for a PIN before the hiding flag changes. Turning on stores the typed text as the new
     * PIN, with visible input; turning off uses masked input and clears the flag only if the text
     * equals the stored PIN. Cancel or a wrong PIN leaves the flag unchanged.
     */
    private void hiddenApp(final boolean isChecked) {
        final DialogPinHiddenApp dialogPinHiddenApp = new DialogPinHiddenApp(this);
        dialogPinHiddenApp.OkButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener is delivered through a posted message, so it reads the flag
                // after the writes below.
                dialogPinHiddenApp.dismiss();
                if (isChecked) {
                    SettingPreferencesUtil.setTagEnable(LauncherSettingActivity.this, KEY_ENABLE_HIDDEN_APP, isChecked);
                    SettingPreferencesUtil.setTagValueStr(LauncherSettingActivity.this, KEY_PASSWORD_HIDDEN_APP, dialogPinHiddenApp.getPassword());
                    Toast.makeText(LauncherSettingActivity.this, getResources().getString(R.string.toast_set_password_success), Toast.LENGTH_SHORT).show();
                } else {
                    if (SettingPreferencesUtil.getTagValueStr(LauncherSettingActivity.this, KEY_PASSWORD_HIDDEN_APP).equals(dialogPinHiddenApp.getPassword())) {
                        SettingPreferencesUtil.setTagEnable(LauncherSettingActivity.this, KEY_ENABLE_HIDDEN_APP, isChecked);
                        Toast.makeText(LauncherSettingActivity.this, getResources().getString(R.string.toast_turn_off_hidden), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LauncherSettingActivity.this, getResources().getString(R.string.toast_password_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).CancelButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPinHiddenApp.dismiss();
            }
        }).InputType(isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).build().show();

        // Runs after OK and Cancel alike, because both buttons call dismiss.
        dialogPinHiddenApp.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                boolean tagEnable = SettingPreferencesUtil.isTagEnable(LauncherSettingActivity.this, KEY_ENABLE_HIDDEN_APP);
                // setChecked notifies only on a real change, so the flag is set only then;
                // otherwise it would stay true and swallow the user's next toggle. Example: user
                // switches on, then cancels: stored false differs from checked true, isSwitch
                // becomes true, and setChecked(false) fires the listener once, which just clears
                // it.
                if (tagEnable != swActSettingHiddenApp.isChecked()) {
                    isSwitch = true;
                }
                swActSettingHiddenApp.setChecked(tagEnable);
            }
        });
    }

    /**
     * Returns the package of the activity that resolves the home intent with MATCH_DEFAULT_ONLY,
     * or an empty string when nothing resolves or the lookup throws.
     */
    @SuppressLint("WrongConstant")
    private String getLauncherDefault() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String launcherDefault = getLauncherDefault();
        // An empty result never equals the package name, so the row stays visible on failure.
        // Checked in onResume so it updates after returning from the home chooser.
        if (launcherDefault.equals(getPackageName())) {
            lnlActSettingDefaultLauncher.setVisibility(View.GONE);
        } else {
            lnlActSettingDefaultLauncher.setVisibility(View.VISIBLE);
        }

    }
}
